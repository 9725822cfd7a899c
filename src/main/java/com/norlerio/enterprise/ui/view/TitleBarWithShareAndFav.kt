/*
 * Extends TitleBar with a favourite toggle and a share button, each an icon-and-text view
 * installed as the action view of an item from R.menu.menu_fav_and_share. The favourite state
 * lives only in v_fav's isSelected flag, and refreshFav redraws the icon and label from that flag.
 * initFav swaps the local toggle for one that requires login, sends the new state through a
 * FavRequestCreator and rolls it back on error, while setDefaultFav sets the starting state.
 * initShareEntity fetches the ShareEntity that each share click passes to ShareDialog, so a click
 * before that request succeeds passes null.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.norlerio.enterprise.R
import com.norlerio.enterprise.framework.core.CustomToast
import com.norlerio.enterprise.net.API
import com.norlerio.enterprise.net.api.Common
import com.norlerio.enterprise.net.core.Call
import com.norlerio.enterprise.net.core.Code
import com.norlerio.enterprise.net.core.Response
import com.norlerio.enterprise.net.core.ResponseBase
import com.norlerio.enterprise.net.core.ResponseCallback
import com.norlerio.enterprise.net.core.ResponseSimple
import com.norlerio.enterprise.net.obj.ShareEntity
import com.norlerio.enterprise.ui.activity.LoginActivity
import com.norlerio.enterprise.ui.dialog.ShareDialog
import com.norlerio.enterprise.utils.UserHelper

/**
 * 带分享和收藏的title_bar
 */
class TitleBarWithShareAndFav : TitleBar {
    /**
     * Both items are looked up by id after the menu is inflated, so the menu resource must define
     * R.id.menu_share and R.id.menu_fav.
     */
    private val menu_share: MenuItem
    private val menu_fav: MenuItem
    private val v_share: View
    /**
     * The selected flag of this view is the favourite state, and refreshFav is the only method
     * that draws it.
     */
    internal val v_fav: View
    /**
     * Stays null until initShareEntity gets a success code, and it is read on every share click,
     * so the dialog always gets the latest value.
     */
    internal var shareEntity: ShareEntity? = null

    /**
     * All three constructors run the same setup after their matching TitleBar constructor, so a
     * change to one has to be copied to the other two.
     */
    constructor(context: Context) : super(context) {
        // The menu has to be inflated here, before findItem, so that the two lookups below can
        // find their items.
        inflateMenu(R.menu.menu_fav_and_share)
        menu_fav = menu.findItem(R.id.menu_fav)
        menu_share = menu.findItem(R.id.menu_share)

        // The view is inflated with no parent and is placed by becoming the action view below.
        // Until initFav is called, a click only flips the local state and sends no request.
        v_fav = LayoutInflater.from(context).inflate(R.layout.item_menu_icon_and_text, null, false).also {
            it.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(R.mipmap.activity_details_collection_normal)
            it.findViewById<AppCompatTextView>(R.id.tv_name).text = "收藏"
            it.setOnClickListener {
                v_fav.isSelected = !v_fav.isSelected
                refreshFav()
            }
        }
        // Each click builds a new ShareDialog from the current shareEntity, so a value set later
        // still reaches the next dialog.
        v_share = LayoutInflater.from(context).inflate(R.layout.item_menu_icon_and_text, null, false).also {
            it.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(R.mipmap.activity_details_share)
            it.findViewById<AppCompatTextView>(R.id.tv_name).text = "分享"
            it.setOnClickListener {
                ShareDialog(context, false, shareEntity).show()
            }
        }
        // Once an item has an action view, the toolbar shows that view instead of the item's
        // default icon.
        menu_share.actionView = v_share
        menu_fav.actionView = v_fav
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateMenu(R.menu.menu_fav_and_share)
        menu_fav = menu.findItem(R.id.menu_fav)
        menu_share = menu.findItem(R.id.menu_share)

        v_fav = LayoutInflater.from(context).inflate(R.layout.item_menu_icon_and_text, null, false).also {
            it.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(R.mipmap.activity_details_collection_normal)
            it.findViewById<AppCompatTextView>(R.id.tv_name).text = "收藏"
            it.setOnClickListener {
                v_fav.isSelected = !v_fav.isSelected
                refreshFav()
            }
        }
        v_share = LayoutInflater.from(context).inflate(R.layout.item_menu_icon_and_text, null, false).also {
            it.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(R.mipmap.activity_details_share)
            it.findViewById<AppCompatTextView>(R.id.tv_name).text = "分享"
            it.setOnClickListener {
                ShareDialog(context, false, shareEntity).show()
            }
        }
        menu_share.actionView = v_share
        menu_fav.actionView = v_fav
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateMenu(R.menu.menu_fav_and_share)
        menu_fav = menu.findItem(R.id.menu_fav)
        menu_share = menu.findItem(R.id.menu_share)

        v_fav = LayoutInflater.from(context).inflate(R.layout.item_menu_icon_and_text, null, false).also {
            it.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(R.mipmap.activity_details_collection_normal)
            it.findViewById<AppCompatTextView>(R.id.tv_name).text = "收藏"
            it.setOnClickListener {
                v_fav.isSelected = !v_fav.isSelected
                refreshFav()
            }
        }
        v_share = LayoutInflater.from(context).inflate(R.layout.item_menu_icon_and_text, null, false).also {
            it.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(R.mipmap.activity_details_share)
            it.findViewById<AppCompatTextView>(R.id.tv_name).text = "分享"
            it.setOnClickListener {
                ShareDialog(context, false, shareEntity).show()
            }
        }
        menu_share.actionView = v_share
        menu_fav.actionView = v_fav
    }

    /**
     * Reads the flag only, so callers must set isSelected first. For example, selected true gives
     * the selected icon and the "已收藏" label, and false gives the normal icon and "收藏".
     */
    internal fun refreshFav() {
        v_fav.findViewById<AppCompatImageView>(R.id.v_icon).setImageResource(
                if (v_fav.isSelected) R.mipmap.activity_details_collection_selected
                else R.mipmap.activity_details_collection_normal
        )
        v_fav.findViewById<AppCompatTextView>(R.id.tv_name).text = if (v_fav.isSelected) "已收藏" else "收藏"
    }

    /**
     * Only the two action views are hidden. The menu items themselves stay in the menu.
     */
    fun hideMenus() {
        v_fav.visibility = View.GONE
        v_share.visibility = View.GONE
    }

    /**
     * Replaces the constructor's click listener. A user who is not logged in is sent to
     * LoginActivity and the state does not change. Otherwise the state flips at once, before the
     * server answers, and the request carries the new value. Returns this so calls can be chained.
     */
    fun initFav(lifecycleOwner: LifecycleOwner, favApi: FavRequestCreator): TitleBarWithShareAndFav {
        v_fav.setOnClickListener {
            if (!UserHelper.hasLogin()) {
                LoginActivity.startThis(context)
            } else {
                it.isSelected = !it.isSelected
                refreshFav()
                // Clicks stay off until one of the callbacks runs, so two requests never overlap.
                // Both callbacks turn clicks back on.
                it.isClickable = false
                // The flag after the flip decides the request: true asks to add the favourite and
                // false asks to remove it. The callback is bound to lifecycleOwner.
                favApi.onCreate(it.isSelected).enqueue(object : ResponseCallback<ResponseSimple>(lifecycleOwner) {
                    override fun onResponseSuccess(call: Call<ResponseSimple>?,
                                                   response: Response<ResponseSimple>?) {
                        // The flag still matches the value that was sent, because clicks were off
                        // in the meantime, so it picks the right toast.
                        if (it.isSelected) {
                            CustomToast.showShort("收藏成功！")
                        } else {
                            CustomToast.showShort("取消成功！")
                        }
                        it.isClickable = true
                    }

                    override fun onResponseError(call: Call<ResponseSimple>?,
                                                 response: Response<ResponseSimple>?,
                                                 error: String?) {
                        CustomToast.showShort(error)
                        it.isClickable = true
                        // revert the optimistic toggle
                        it.isSelected = !it.isSelected
                        refreshFav()
                    }

                })
            }
        }
        return this
    }

    /**
     * Sets the state and redraws it without sending a request, which suits a value already loaded
     * elsewhere. Returns this for chaining.
     */
    fun setDefaultFav(isFav: Boolean): TitleBarWithShareAndFav {
        v_fav.isSelected = isFav
        refreshFav()
        return this
    }

    /**
     * shareEntity is stored only when the body code means success. Any other code shows the body's
     * message, and a failed call shows the error text. Nothing is retried.
     */
    fun initShareEntity(id: String, member_id: String, project_id: String, lifecycleOwner: LifecycleOwner) {
        API.create(Common::class.java).share(id, member_id, project_id)
                .enqueue(object : ResponseCallback<ResponseBase<ShareEntity>>(lifecycleOwner) {
                    override fun onResponseSuccess(call: Call<ResponseBase<ShareEntity>>?,
                                                   response: Response<ResponseBase<ShareEntity>>?) {
                        // Success is judged by the code in the body, not just by the response
                        // arriving.
                        if (response!!.body()!!.code == Code.ERROR_SUCCESS) {
                            shareEntity = response.body()!!.data
                        } else {
                            CustomToast.showShort(response.body()!!.message)
                        }
                    }

                    override fun onResponseError(call: Call<ResponseBase<ShareEntity>>?,
                                                 response: Response<ResponseBase<ShareEntity>>?,
                                                 error: String?) {
                        CustomToast.showShort(error)
                    }
                })
    }
}
