/*
 * Runs one runtime-permission request through the EasyPermissions library and ends it in a success
 * or fail runnable. request() binds this object's four hooks to the host, then either runs success
 * at once or asks with request code 1003; the host forwards the raw result to EasyPermissions,
 * whose granted, denied and rationale callbacks land here. A permanent denial opens the app
 * settings screen and re-binds only the activity-result hook, so returning from that screen
 * triggers a fresh check. Each result callback clears the host's hooks before running an outcome.
 */
package com.norlerio.android.framework;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Wraps one runtime permission request on a NorlerioActivity or NorlerioFragment host and turns
 * the outcome into a success or fail runnable.
 */
public class NorlerioPermission {
    public static Builder Builder(NorlerioFragment fragment) {
        return new Builder(fragment);
    }

    public static Builder Builder(NorlerioActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        /**
         * Matched in the permission and rationale callbacks, so results carrying other request
         * codes are ignored there.
         */
        private final static int REQUEST_CODE = 1003;

        private String[] permissions;

        private Runnable runnableOnSuccess;
        private Runnable runnableOnFail;

        private NorlerioActivity norlerioActivity;
        private NorlerioFragment baseFragment;

        /**
         * Prefers the activity; the fragment is the host only when the fragment constructor found
         * no NorlerioActivity context.
         */
        private PermissionCompatCall getCall() {
            return norlerioActivity == null ? baseFragment : norlerioActivity;
        }

        private Builder(NorlerioActivity norlerioActivity) {
            this.norlerioActivity = norlerioActivity;
        }

        /**
         * When the fragment sits in a NorlerioActivity, the activity becomes the host and receives
         * all results; the fragment is kept only otherwise.
         */
        private Builder(NorlerioFragment norlerioFragment) {
            // A detached fragment has a null context, fails the instanceof test and becomes the
            // host itself.
            if (norlerioFragment.getContext() instanceof NorlerioActivity) {
                this.norlerioActivity = (NorlerioActivity) norlerioFragment.getContext();
            } else {
                this.baseFragment = norlerioFragment;
            }
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setRunnableOnFail(Runnable runnableOnFail) {
            if (runnableOnFail == null) {
                runnableOnFail = () -> {
                };
            }

            Runnable finalRunnableOnFail = runnableOnFail;
            // The wrapper uses only its captured action; after running it calls
            // setRunnableOnFail(null), which swaps the field for a no-op, so the caller's fail
            // action runs at most once per builder.
            this.runnableOnFail = () -> {
                if (finalRunnableOnFail != null) {
                    finalRunnableOnFail.run();
                    setRunnableOnFail(null);
                }
            };

            return this;
        }

        public Builder setRunnableOnSuccess(Runnable runnableOnSuccess) {
            if (runnableOnSuccess == null) {
                runnableOnSuccess = () -> {
                };
            }

            Runnable finalRunnableOnSuccess = runnableOnSuccess;
            // Unlike the fail wrapper, this one stays in place and may run again; after each run
            // it unbinds every hook from the host returned by getCall().
            this.runnableOnSuccess = () -> {
                if (finalRunnableOnSuccess != null) {
                    finalRunnableOnSuccess.run();
                    PermissionCompatCall.clearPermissionCompat(getCall());
                }
            };

            return this;
        }

        /**
         * Fills nulls with no-op runnables and an empty permission list, so the callbacks below
         * never dereference null; these defaults do not clear the host's hooks.
         */
        public NorlerioPermission build() {
            if (runnableOnFail == null) {
                runnableOnFail = () -> {
                };
            }

            if (runnableOnSuccess == null) {
                runnableOnSuccess = () -> {
                };
            }

            if (permissions == null) {
                permissions = new String[]{};
            }
            return new NorlerioPermission(this);
        }
    }

    private Builder builder;

    private PermissionCompatCall call;

    private NorlerioPermission(Builder builder) {
        this.builder = builder;
        // Fixed at build time; the host chosen by the Builder constructor receives bind, clear and
        // settings results.
        this.call = builder.getCall();
    }

    private OnRequestPermissionsResultListener onRequestPermissionsResultListener = (requestCode, permissions, grantResults) -> {
        // Feeds the host's raw result into EasyPermissions with this object's own callbacks, which
        // receive the permissions sorted into granted and denied lists.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this.permissionCallbacks, this.rationaleCallbacks);
    };

    OnRequestPermissionsResultListener getOnRequestPermissionsResultListener() {
        return onRequestPermissionsResultListener;
    }

    private OnActivityResultListener onActivityResultListener = (requestCode, resultCode, data) -> {
        // Only the settings screen's request code is handled; permissions are checked afresh because the settings
        // screen opened below can change them.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            PermissionCompatCall.clearPermissionCompat(call);

            if (EasyPermissions.hasPermissions(call.getContext(), builder.permissions)) {
                builder.runnableOnSuccess.run();
            } else {
                builder.runnableOnFail.run();
            }
        }
    };

    OnActivityResultListener getOnActivityResultListener() {
        return onActivityResultListener;
    }

    private EasyPermissions.PermissionCallbacks permissionCallbacks = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            if (requestCode == Builder.REQUEST_CODE) {
                PermissionCompatCall.clearPermissionCompat(call);
                // Compares counts only: granting 1 of 2 requested permissions runs nothing here,
                // after the hooks have already been cleared.
                if (perms.size() == builder.permissions.length) {
                    builder.runnableOnSuccess.run();
                }
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            if (requestCode == Builder.REQUEST_CODE) {
                PermissionCompatCall.clearPermissionCompat(call);
                if (builder.norlerioActivity != null) {
                    // With a permanent denial the settings dialog opens and only the
                    // activity-result hook is re-bound, since clearing above removed it; fail is
                    // deferred to that listener.
                    if (EasyPermissions.somePermissionPermanentlyDenied(builder.norlerioActivity, perms)) {
                        new AppSettingsDialog.Builder(builder.norlerioActivity).build().show();
                        call.setOnActivityResultListener(getOnActivityResultListener());
                    } else {
                        builder.runnableOnFail.run();
                    }
                } else {
                    if (EasyPermissions.somePermissionPermanentlyDenied(builder.baseFragment, perms)) {
                        new AppSettingsDialog.Builder(builder.baseFragment).build().show();
                        call.setOnActivityResultListener(getOnActivityResultListener());
                    } else {
                        builder.runnableOnFail.run();
                    }
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Only logs; the outcome is handled in the granted and denied callbacks.
            Log.d("PermissionCompat", "onRequestPermissionsResult");
        }
    };

    EasyPermissions.PermissionCallbacks getPermissionCallbacks() {
        return permissionCallbacks;
    }

    private EasyPermissions.RationaleCallbacks rationaleCallbacks = new EasyPermissions.RationaleCallbacks() {
        // Empty, so accepting the rationale leaves every hook bound for the coming result.
        @Override
        public void onRationaleAccepted(int requestCode) {
        }

        @Override
        public void onRationaleDenied(int requestCode) {
            if (requestCode == Builder.REQUEST_CODE) {
                PermissionCompatCall.clearPermissionCompat(call);
                builder.runnableOnFail.run();
            }
        }
    };

    EasyPermissions.RationaleCallbacks getRationaleCallbacks() {
        return rationaleCallbacks;
    }

    public void request() {
        // Clearing first drops any hooks a previous NorlerioPermission left on this host before
        // binding this one.
        PermissionCompatCall.clearPermissionCompat(call);
        PermissionCompatCall.bindPermissionCompat(call, this);

        // Already holding every permission skips the system prompt; success then runs
        // synchronously inside request().
        if (EasyPermissions.hasPermissions(call.getContext(), builder.permissions)) {
            builder.runnableOnSuccess.run();
        } else {
            if (builder.norlerioActivity != null) {
                // The string is the rationale text handed to EasyPermissions, and 1003 is the code
                // the callbacks check.
                EasyPermissions.requestPermissions(
                        builder.norlerioActivity,
                        "请允许app需要的权限",
                        Builder.REQUEST_CODE,
                        builder.permissions);
            } else {
                if (EasyPermissions.hasPermissions(builder.baseFragment.getContext(), builder.permissions)) {
                    builder.runnableOnSuccess.run();
                } else {
                    EasyPermissions.requestPermissions(builder.baseFragment,
                            "请允许app需要的权限",
                            Builder.REQUEST_CODE,
                            builder.permissions);
                }
            }
        }
    }
}
