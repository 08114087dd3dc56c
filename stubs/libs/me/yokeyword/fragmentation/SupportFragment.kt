// Stand-in for me.yokeyword.fragmentation.SupportFragment (not served here): an androidx Fragment
// that tracks whether the user can see it. It counts as visible while it is resumed, not hidden
// (show/hide), its user-visible hint is set (ViewPager) and its parent SupportFragment, if any, is
// visible. The first time it becomes visible onLazyInitView runs, then onSupportVisible; it calls
// onSupportInvisible when it stops being visible. Child SupportFragments follow their parent.
package me.yokeyword.fragmentation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class SupportFragment : Fragment() {

    protected lateinit var _mActivity: FragmentActivity

    private var supportVisible = false
    private var lazyInitDone = false
    private var savedState: Bundle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        dispatchVisible(shouldBeVisible())
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) dispatchVisible(shouldBeVisible())
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) dispatchVisible(shouldBeVisible())
    }

    /** Runs once, the first time the fragment becomes visible, before onSupportVisible. */
    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    @Suppress("DEPRECATION")
    private fun shouldBeVisible(): Boolean {
        if (!isResumed || isHidden || !userVisibleHint) return false
        val parent = parentFragment
        return if (parent is SupportFragment) parent.supportVisible else parent == null || !parent.isHidden
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible == supportVisible) return
        supportVisible = visible
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true
                onLazyInitView(savedState)
            }
            onSupportVisible()
        } else {
            onSupportInvisible()
        }
        if (!isAdded) return
        for (child in childFragmentManager.fragments) {
            if (child is SupportFragment) child.dispatchVisible(child.shouldBeVisible())
        }
    }
}
