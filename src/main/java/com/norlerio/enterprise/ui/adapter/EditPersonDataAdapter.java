/*
 * Renders a list of PersonMessage form fields in a RecyclerView and picks each row's layout from
 * the item's integer type. Type 0 and any unknown type are single-line text, 1 is a single-choice
 * dialog, 2–4 are date or time pickers, 5 is an image that is picked, compressed and uploaded, 6
 * is multi-line text and 7 is HTML fetched through API.getTXT with the stored value. Every row
 * reports user changes only through OnTextChangeListener, as the adapter position plus the new
 * string, and the adapter never writes into the list itself. The adapter-wide editable flag is
 * copied into each holder during bind, before the holder's bindHolder reads it.
 */
package com.norlerio.enterprise.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.NorlerioActivity;
import com.norlerio.android.framework.NorlerioPermission;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.net.obj.Person.PersonMessage;
import com.norlerio.enterprise.ui.dialog.SimpleSingleDialog;
import com.norlerio.enterprise.ui.dialog.TimerPickDialogUtil;
import com.norlerio.enterprise.utils.DateUtils;
import com.norlerio.enterprise.utils.FilePicker;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class EditPersonDataAdapter extends RecyclerView.Adapter {
    Context context;
    private List<Person.PersonMessage> datas;
    OnTextChangeListener mTextListener;
    /**
     * Starts false, but the constructor turns it on, so a new adapter is editable until
     * setEditable(false) is called.
     */
    private boolean isEditable = false;

    public EditPersonDataAdapter(Context context, List<Person.PersonMessage> datas) {
        this.context = context;
        this.datas = datas;
        setEditable(true);
    }

    /**
     * Returns this so calls can be chained. It does not notify the RecyclerView, so rows that are
     * already bound keep the old state until they are rebound.
     */
    public EditPersonDataAdapter setEditable(boolean editable) {
        isEditable = editable;
        return this;
    }

    public boolean isEditable() {
        return isEditable;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so onCreateViewHolder and onBindViewHolder must
        // agree on the same numbering.
        return datas.get(position).getType();
    }

    public long getItemId(int position) {
        // The position serves as the item id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1–4 share the select layout and differ only in the click handler attached during
        // bind. Any type other than 1–7, including 0, gets the single-line input layout.
        switch (viewType) {
            case 1:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 2:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 3:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 4:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 5:
                holder = new ViewHolderImage(LayoutInflater.from(context).inflate(R.layout.item_person_data_image, parent, false));
                break;
            case 6:
                holder = new ViewHolderMultipleInput(LayoutInflater.from(context).inflate(R.layout.item_edit_multiple_input, parent, false));
                break;
            case 7:
                holder = new ViewHolderHtmlInput(LayoutInflater.from(context).inflate(R.layout.item_edit_html_input, parent, false));
                break;
            default:
                holder = new ViewHolderInput(LayoutInflater.from(context).inflate(R.layout.item_person_data_input, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Must run before the bindHolder calls below, because every bindHolder reads isEditable()
        // to set the enabled state and the hints.
        if (holder instanceof EditableViewHolder) {
            ((EditableViewHolder) holder).setEditable(isEditable());
        }
        // Switches on the item type again, and each case casts holder to the class that
        // onCreateViewHolder created for that type.
        switch (datas.get(position).getType()) {
            case 0:
                ViewHolderInput viewHolderInput = (ViewHolderInput) holder;
                // A recycled holder may still carry the watcher from its previous position in its
                // tag. Removing it before bindHolder's setText stops the new row's value from
                // being reported as an edit to the old position.
                if (viewHolderInput.editText.getTag() instanceof TextWatcher) {
                    viewHolderInput.editText.removeTextChangedListener((TextWatcher) viewHolderInput.editText.getTag());
                }
                viewHolderInput.bindHolder(datas.get(position));
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Text set by code while the field is unfocused is filtered out here, so
                        // only user typing reaches mTextListener, using the position captured at
                        // this bind. mTextListener is called without a check, so it must be set
                        // before users edit.
                        if (((ViewHolderInput) holder).editText.hasFocus()) {
                            mTextListener.onTextChanged(position, ((ViewHolderInput) holder).editText.getText().toString());
                        }

                    }
                };
                // the watcher is only attached while the field has focus
                viewHolderInput.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            ((ViewHolderInput) holder).editText.addTextChangedListener(watcher);
                        } else {
                            ((ViewHolderInput) holder).editText.removeTextChangedListener(watcher);
                        }
                    }
                });
                // Kept in the tag so the next bind of this holder can find this watcher and detach
                // it.
                viewHolderInput.editText.setTag(watcher);
                // The focus listener fires only on later focus changes, so a row that is already
                // focused when it is rebound needs the watcher attached now.
                if (viewHolderInput.editText.hasFocus()) {
                    viewHolderInput.editText.addTextChangedListener(watcher);
                }
                break;
            case 1:
                ViewHolderSelect viewHolderSelect = (ViewHolderSelect) holder;
                viewHolderSelect.bindHolder(datas.get(position));
                // No editable check is made here; clicks are left to the enabled state that
                // bindHolder gives valueTv.
                viewHolderSelect.valueTv.setOnClickListener(view -> {
                    // The dialog receives the option list and the current value. On a pick, the
                    // row shows the option's title while the listener receives the option's value:
                    // an option titled "A" with value "1" displays "A" and reports "1".
                    new SimpleSingleDialog(context).showSimple(datas.get(position).getName(), datas.get(position).getData(), datas.get(position).getValue(), new SimpleSingleDialog.DialogCallBack() {
                        @Override
                        public void selected(int p) {

                            ((ViewHolderSelect) holder).valueTv.setText(datas.get(position).getData().get(p).getTitle());
                            mTextListener.onTextChanged(position, datas.get(position).getData().get(p).getValue());
                        }
                    });

                });
                break;
            case 2:
                ViewHolderSelect viewHolderSelect2 = (ViewHolderSelect) holder;
                viewHolderSelect2.bindHolder(datas.get(position));
                viewHolderSelect2.valueTv.setOnClickListener(view -> {
                    // context must be a BaseActivity here, and likewise for types 3 and 4. The
                    // same DateUtils.getYearTime string is both displayed and reported.
                    TimerPickDialogUtil.onYearMonthDayPicker((BaseActivity) context, new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {

                            viewHolderSelect2.valueTv.setText(DateUtils.getYearTime(new Date(millSeconds)));
                            mTextListener.onTextChanged(position, DateUtils.getYearTime(new Date(millSeconds)));
                        }
                    });
                });
                break;
            case 3:
                ViewHolderSelect viewHolderSelect3 = (ViewHolderSelect) holder;
                viewHolderSelect3.bindHolder(datas.get(position));
                viewHolderSelect3.valueTv.setOnClickListener(view -> {
                    // Time-only picker; DateUtils.getTime formats the picked millis for both the
                    // label and the listener.
                    TimerPickDialogUtil.onTimePicker((BaseActivity) context, new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                            viewHolderSelect3.valueTv.setText(DateUtils.getTime(new Date(millSeconds)));
                            mTextListener.onTextChanged(position, DateUtils.getTime(new Date(millSeconds)));
                        }
                    });
                });
                break;
            case 4:
                ViewHolderSelect viewHolderSelect4 = (ViewHolderSelect) holder;
                viewHolderSelect4.bindHolder(datas.get(position));
                viewHolderSelect4.valueTv.setOnClickListener(view -> {
                    // Date-and-time picker; DateUtils.getDateTime gives the shown text and the
                    // reported value.
                    TimerPickDialogUtil.onYearMonthDayTimePicker((BaseActivity) context, new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                            viewHolderSelect4.valueTv.setText(DateUtils.getDateTime(new Date(millSeconds)));
                            mTextListener.onTextChanged(position, DateUtils.getDateTime(new Date(millSeconds)));
                        }
                    });
                });
                break;
            case 5:
                ViewHolderImage viewHolderImage = (ViewHolderImage) holder;
                viewHolderImage.bindHolder(datas.get(position));
                viewHolderImage.itemView.setOnClickListener(view -> {
                    // The click is on itemView, which imageView's enabled state does not block, so
                    // the holder's editable flag is checked explicitly.
                    if (!viewHolderImage.isEditable()) {
                        return;
                    }
                    // Type 5 casts context to NorlerioActivity as well. Permissions are requested
                    // on every tap, and on refusal only a toast is shown.
                    NorlerioPermission.Builder((NorlerioActivity) context)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .setRunnableOnFail(() -> CustomToast.showShort("未获取存储空间和相机的访问权限！"))
                            .setRunnableOnSuccess(() -> {
                                BaseActivity baseActivity = (BaseActivity) context;
                                // Registered on the activity before FilePicker.pickImage starts
                                // the picker, so the result of that pick reaches this closure,
                                // which captures this row's position and holder.
                                baseActivity.setOnActivityResultListenerExt((requestCode, resultCode, data) -> {
                                    // FilePicker turns the activity result into a local file path
                                    // s, which is then compressed and uploaded.
                                    FilePicker.onActivityResult(requestCode, resultCode, data, s -> {
                                        //进度条
                                        BasePopupView pv = new XPopup.Builder(baseActivity)
                                                .dismissOnTouchOutside(false)
                                                .asLoading("正在处理图片...");
                                        pv.show();
                                        // Compression runs first, and onSuccess hands the
                                        // compressed File to API.uploadImage.
                                        Luban.compress(baseActivity, new File(s)).setMaxSize(524288).launch(new OnCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                API.uploadImage(file,
                                                        path -> {
                                                            // Shows the returned path rather than the local
                                                            // file, and reports that path as the row's value.
                                                            Glide.with(holder.itemView).load(path).into(viewHolderImage.imageView);
                                                            mTextListener.onTextChanged(position, path);
                                                            pv.dismiss();
                                                        },
                                                        throwable -> {
                                                            pv.dismiss();
                                                            CustomToast.showShort("图片上传失败！");
                                                        });
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A compression error only closes the popup; no
                                                // toast is shown and nothing is reported.
                                                pv.dismiss();
                                            }
                                        });
                                    });
                                });
                                // Starts the picker only after the result listener above is in
                                // place.
                                FilePicker.pickImage(baseActivity);
                            }).build().request();
                });
                break;
            case 6:
                ViewHolderMultipleInput viewHolderMultipleInput = (ViewHolderMultipleInput) holder;
                // Same watcher swap as the single-line case, applied to the multi-line field.
                if (viewHolderMultipleInput.editText.getTag() instanceof TextWatcher) {
                    viewHolderMultipleInput.editText.removeTextChangedListener((TextWatcher) viewHolderMultipleInput.editText.getTag());
                }
                viewHolderMultipleInput.bindHolder(datas.get(position));
                TextWatcher watcher1 = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (((ViewHolderMultipleInput) holder).editText.hasFocus()) {
                            mTextListener.onTextChanged(position, ((ViewHolderMultipleInput) holder).editText.getText().toString());
                        }

                    }
                };
                viewHolderMultipleInput.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            ((ViewHolderMultipleInput) holder).editText.addTextChangedListener(watcher1);
                        } else {
                            ((ViewHolderMultipleInput) holder).editText.removeTextChangedListener(watcher1);
                        }
                    }
                });
                viewHolderMultipleInput.editText.setTag(watcher1);
                // Re-attaches immediately for a row that keeps focus across the rebind, as in case
                // 0.
                if (viewHolderMultipleInput.editText.hasFocus()) {
                    viewHolderMultipleInput.editText.addTextChangedListener(watcher1);
                }
                break;
            case 7:
                ViewHolderHtmlInput viewHolderHtmlInput = (ViewHolderHtmlInput) holder;
                viewHolderHtmlInput.bindHolder(datas.get(position));
                // RichEditor reports its content through its own listener, so there is no focus
                // filter and no watcher swap. Each bind sets a listener that captures the current
                // position.
                viewHolderHtmlInput.editText.setOnTextChangeListener(s -> mTextListener.onTextChanged(position, s));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Single-line text row, used for type 0 and for any type onCreateViewHolder does not
     * recognise.
     */
    private static class ViewHolderInput extends EditableViewHolder {

        private TextView nameTv;
        private EditText editText;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;


        public ViewHolderInput(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            editText = view.findViewById(R.id.et_value);
            mustTv = view.findViewById(R.id.tv_must);
            dividerView = view.findViewById(R.id.v_divider0);
            dividerView1 = view.findViewById(R.id.v_divider1);
        }

        public void bindHolder(PersonMessage data) {
            nameTv.setText(data.getName());
            editText.setText(data.getValue());
            // Needflag 1 shows the required marker; any other value hides it.
            if (data.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else {
                mustTv.setVisibility(View.GONE);
            }
            // Split_flag 0 shows v_divider0 and any other value shows v_divider1, so exactly one
            // divider is visible.
            if (data.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            editText.setEnabled(isEditable());
            // The hint differs between editable and read-only mode, so an empty read-only field
            // still shows a placeholder.
            editText.setHint(isEditable() ? "请输入" : "未填写");
        }
    }

    /**
     * Shared by types 1–4. Only type 1 maps the stored value to an option title; the date and time
     * types show the stored string.
     */
    private static class ViewHolderSelect extends EditableViewHolder {

        private TextView nameTv;
        private TextView valueTv;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;


        public ViewHolderSelect(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            valueTv = view.findViewById(R.id.tv_value);
            mustTv = view.findViewById(R.id.tv_must);
            dividerView = view.findViewById(R.id.v_divider0);
            dividerView1 = view.findViewById(R.id.v_divider1);
        }

        public void bindHolder(PersonMessage data) {
            nameTv.setText(data.getName());
            switch (data.getType()) {
                case 1:
                    // A null or empty value shows a prompt only when editable and is left blank
                    // when read-only.
                    if (TextUtils.isEmpty(data.getValue())) {
                        valueTv.setText(isEditable() ? "请选择" : "");
                    } else {
                        valueTv.setText(data.getValue());
                        // show the title of the option whose value matches
                        for (int i = 0; i < data.getData().size(); i++) {
                            // The loop runs over all options without a break, so if several
                            // options share the value, the last one's title wins. If none match,
                            // the raw value stays visible.
                            if (data.getValue() != null && data.getData().get(i).getValue() != null) {
                                if (data.getValue().equals(data.getData().get(i).getValue())) {
                                    valueTv.setText(data.getData().get(i).getTitle());
                                }
                            }
                        }
                    }
                    break;
                default:
                    // For types 2–4 the stored value is already the formatted text, so it is shown
                    // as is.
                    if (TextUtils.isEmpty(data.getValue())) {
                        valueTv.setText(isEditable() ? "请选择" : "");
                    } else {
                        valueTv.setText(data.getValue());
                    }
                    break;
            }
            if (data.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else {
                mustTv.setVisibility(View.GONE);
            }
            if (data.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            // Disabling valueTv in read-only mode is what keeps the picker click handlers set in
            // onBindViewHolder from acting.
            valueTv.setEnabled(isEditable());
        }
    }


    /**
     * Image row; it has no required marker. imageView is package-visible because the adapter's
     * upload callback loads into it.
     */
    static class ViewHolderImage extends EditableViewHolder {

        private TextView nameTv;
        ImageView imageView;
        private View dividerView;
        private View dividerView1;


        public ViewHolderImage(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            imageView = view.findViewById(R.id.iv_image);
            dividerView = view.findViewById(R.id.v_divider0);
            dividerView1 = view.findViewById(R.id.v_divider1);
        }

        public void bindHolder(PersonMessage data) {
            nameTv.setText(data.getName());
            // The stored value is given to Glide directly as the image source, the same kind of
            // path the upload callback reports.
            Glide.with(imageView).load(data.getValue()).into(imageView);
            if (data.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            // This does not stop the itemView click, which is why the adapter checks isEditable()
            // itself.
            imageView.setEnabled(isEditable());
        }
    }

    /**
     * Multi-line text row for type 6. It is bound like ViewHolderInput but uses its own layout.
     */
    private static class ViewHolderMultipleInput extends EditableViewHolder {

        private TextView nameTv;
        private EditText editText;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;


        public ViewHolderMultipleInput(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            editText = view.findViewById(R.id.et_value);
            mustTv = view.findViewById(R.id.tv_must);
            dividerView = view.findViewById(R.id.v_divider0);
            dividerView1 = view.findViewById(R.id.v_divider1);
        }

        public void bindHolder(PersonMessage data) {
            nameTv.setText(data.getName());
            editText.setText(data.getValue());
            if (data.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else {
                mustTv.setVisibility(View.GONE);
            }
            if (data.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            editText.setEnabled(isEditable());
            editText.setHint(isEditable() ? "请输入" : "未填写");
        }
    }

    /**
     * HTML row for type 7. The content is fetched asynchronously each time the row is bound.
     */
    private static class ViewHolderHtmlInput extends EditableViewHolder {

        private TextView nameTv;
        private RichEditor editText;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;
        public ViewHolderHtmlInput(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            editText = view.findViewById(R.id.et_value);
            mustTv = view.findViewById(R.id.tv_must);
            dividerView = view.findViewById(R.id.v_divider0);
            dividerView1 = view.findViewById(R.id.v_divider1);
        }

        public void bindHolder(PersonMessage data) {
            nameTv.setText(data.getName());
            //需要根据地址获取HTML内容
            itemView.setTag(data);
            API.getTXT(data.getValue(), result -> {
                // Identity comparison: the fetched HTML is applied only if the holder has not been
                // rebound to another item while the request was running.
                if (itemView.getTag() == data) {
                    // The result is passed through StringUtils.filterEmpty with an empty fallback
                    // before it goes to setHtml.
                    editText.setHtml(StringUtils.filterEmpty(result,""));
                }
            });
            if (data.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else {
                mustTv.setVisibility(View.GONE);
            }
            if (data.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            editText.setEnabled(isEditable());
            // RichEditor takes its placeholder through setHintText, with the same two hints as the
            // plain text rows.
            editText.setHintText(isEditable() ? "请输入" : "未填写");
        }
    }

    /**
     * value is the typed text, the chosen option's value, the formatted date or time, the uploaded
     * image path or the editor's HTML, depending on the row type.
     */
    public interface OnTextChangeListener {
        public void onTextChanged(int position, String value);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.mTextListener = onTextChangeListener;
    }

    public interface OnSelectImageListener {
        public void onSelectImage(View v, int position);
    }

    private OnSelectImageListener onSelectImageListener;

    public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener) {
        this.onSelectImageListener = onSelectImageListener;
    }

    /**
     * Holds each row's copy of the adapter flag, written in onBindViewHolder before bindHolder and
     * false until the first bind.
     */
    private abstract static class EditableViewHolder extends RecyclerView.ViewHolder {
        private boolean isEditable = false;

        public EditableViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setEditable(boolean editable) {
            isEditable = editable;
        }

        public boolean isEditable() {
            return isEditable;
        }
    }
}
