/*
 * Base for the app's fragments. The companion maps a tab or page position to a fragment instance,
 * and onCreate copies the "ID" argument into id. The default view is the shared fragment_base
 * layout, and showProcess switches between its progress, content and empty children. Subclasses
 * that inflate their own layout must still assign root, because showProcess and their own setup
 * code read it.
 */
package cn.valnoTix.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.com.airshow.utils.F
import cn.valnoTix.base.UIEnum
import cn.magical_pen_manga.R

open class BaseFragment : Fragment() {

    lateinit var root: View
    var id: String? = null

    companion object {
        /**
         * Positions 0 to 3 give the four home tabs; any other position yields a plain BaseFragment
         * with no content of its own.
         */
        fun newHomePageInstance(position: Int): BaseFragment {
            return when (position) {
                0 -> RecommendFragment()
                1 -> RankFragment()
                2 -> BookShelfFragment()
                3 -> MineFragment()
                else -> BaseFragment()
            }
        }

        /**
         * The id travels in the arguments under "ID", where onCreate reads it back. Position 0
         * gives DetailFragment, 1 gives CategoryFragment, and anything else gives a bare
         * BaseFragment.
         */
        fun newDetailInstance(context: Context, position: Int, id: String): BaseFragment {
            val bundle = Bundle()
            bundle.putString("ID", id)
            return when (position) {
                0-> Fragment.instantiate(context, DetailFragment::class.java.name, bundle) as BaseFragment
                1-> Fragment.instantiate(context, CategoryFragment::class.java.name, bundle) as BaseFragment
                else -> BaseFragment()
            }
        }

        fun newBookShelfInstance(context: Context, position: Int): BaseFragment {
            val bundle = Bundle()
            return when (position) {
                0-> Fragment.instantiate(context, CollectFragment::class.java.name, bundle) as BaseFragment
                1-> Fragment.instantiate(context, RecordFragment::class.java.name, bundle) as BaseFragment
                else -> BaseFragment()
            }
        }

        fun newRankInstance(context: Context, position: Int): BaseFragment {
            val bundle = Bundle()
            // The rank position doubles as the id, so position 2 reaches RankChildFragment as the
            // string "2".
            bundle.putString("ID", position.toString())
            return Fragment.instantiate(context, RankChildFragment::class.java.name, bundle) as BaseFragment

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave id null, and the next line turns that into an
        // empty string, so subclasses such as CategoryFragment can unwrap it after onCreate. A
        // non-String value under "ID" makes the cast throw.
        id = arguments?.get("ID") as String?
        if (id == null) id = ""

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_base, container, false)
        return root
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Any exception from the framework call is handed to F.out and swallowed instead of
        // reaching the caller.
        try {
            super.setUserVisibleHint(isVisibleToUser)
        } catch (e: Exception) {
            F.out(e)
        }
    }

    protected fun showProcess(uiEnum: UIEnum) {
        // Needs root to be initialized and to contain progress, content and empty views. Because
        // root is lateinit, calling this before onCreateView throws.
        val progress: View = root.findViewById(R.id.progress)
        val content: View = root.findViewById(R.id.content)
        val empty: EmptyLayout = root.findViewById(R.id.empty)
        // Each state shows exactly one of the three views; any other UIEnum value leaves
        // visibility untouched.
        when (uiEnum) {
            UIEnum.LOADING -> {
                progress.visibility = View.VISIBLE
                content.visibility = View.GONE
                empty.visibility = View.GONE
            }
            UIEnum.SHOW -> {
                progress.visibility = View.GONE
                content.visibility = View.VISIBLE
                empty.visibility = View.GONE
            }
            UIEnum.ERROR -> {
                progress.visibility = View.GONE
                content.visibility = View.GONE
                empty.visibility = View.VISIBLE
                empty.setText(R.string.retry)
            }
            else -> {
            }
        }
    }


}
