// Stand-in for the Kotlin Android Extensions synthetic views of layout fragment_wallet (not served):
// each property finds its view in the fragment's view by id.
package kotlinx.android.synthetic.main.fragment_wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.zalsanor.novel.R

/**
 * Looks the view up again on every access and throws when the fragment has no view, unlike Kotlin
 * Android Extensions, which caches views and gives null then.
 */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

val Fragment.appbar_index: AppBarLayout get() = find(R.id.appbar_index)
val Fragment.task_rv: RecyclerView get() = find(R.id.task_rv)
val Fragment.sign_rv: RecyclerView get() = find(R.id.sign_rv)
val Fragment.rv_task: RecyclerView get() = find(R.id.rv_task)
val Fragment.nsv_container: NestedScrollView get() = find(R.id.nsv_container)
val Fragment.civ_user_avatars: ImageView get() = find(R.id.civ_user_avatars)
val Fragment.tv_title: TextView get() = find(R.id.tv_title)
val Fragment.tv_desc: TextView get() = find(R.id.tv_desc)
val Fragment.tv_sign: TextView get() = find(R.id.tv_sign)
val Fragment.tv_sign_title: TextView get() = find(R.id.tv_sign_title)
val Fragment.tv_sign_subtitle: TextView get() = find(R.id.tv_sign_subtitle)
val Fragment.tv_withdraw: TextView get() = find(R.id.tv_withdraw)
val Fragment.rtv_gold: TextView get() = find(R.id.rtv_gold)
val Fragment.rtv_level: TextView get() = find(R.id.rtv_level)
val Fragment.toolbar: View get() = find(R.id.toolbar)
val Fragment.iv_setting: View get() = find(R.id.iv_setting)
val Fragment.llqitian: View get() = find(R.id.llqitian)
val Fragment.view_show: View get() = find(R.id.view_show)
