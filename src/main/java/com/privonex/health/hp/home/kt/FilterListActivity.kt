/*
 * Shows a list of DropDownModel entries from the launching intent, with a search bar above it, and
 * hands the chosen entries to a FilterCallback fetched from BaseActivity.getFilter(). onCreate
 * reads every intent extra into fields and only then calls init, which builds the search view and
 * the RecyclerView adapter from them. The adapter gets the same selectedItems instance that
 * onMenuMainButtonClick later passes to the callback. The back button closes without reporting
 * anything, and checkbox mode adds a save action to the toolbar.
 */
package com.privonex.health.hp.home.kt

import adapters.FilterListAdapter
import android.app.SearchManager
import android.graphics.Typeface
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionClickListener
import app.ui.SearchQueryListener
import app.util.AppUtils
import base.BaseActivity
import com.asterdmhealthcare.dreconsult.R
import com.privonex.health.hp.models.DropDownModel
import filters.FilterCallback
import search.FocusSearchRunnable

class FilterListActivity : BaseActivity() {

    /**
     * Set to this activity in onCreate and passed to the adapter as its host.
     */
    @JvmField var hostActivity: com.privonex.health.hp.home.kt.FilterListActivity? = null
    private var recyclerView: RecyclerView? = null
    @JvmField var filterItems: java.util.ArrayList<DropDownModel>? = null
    @JvmField var adapter: FilterListAdapter? = null
    lateinit var searchView: SearchView
    private lateinit var filterListener: FilterCallback
    private var selectedItems: java.util.ArrayList<DropDownModel>? = null
    private var title: String? = null
    private var tag: String? = ""
    private var checkBoxMode = false


    override fun getActivityId(): String {
        return "FilterListActivity"
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_filter_list
    }


    /**
     * Must run after onCreate has filled filterItems, selectedItems, title and checkBoxMode, since
     * it reads all of them.
     */
    fun init() {
        recyclerView = findViewById(R.id.rvList)
        val searchView2 = findViewById<SearchView>(R.id.search_bar)
        this.searchView = searchView2
        // Any failure while setting up the search bar is swallowed, so the list below still gets
        // its layout manager and adapter.
        try {
            val searchManager = getSystemService("search") as SearchManager
            searchView = findViewById(R.id.search_bar)
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView.setMaxWidth(Int.MAX_VALUE)
            val mSearchEditText = findViewById<EditText>(R.id.search_src_text)
            val searchCloseIcon = findViewById<ImageView>(R.id.search_close_btn)
            searchView.onActionViewExpanded()
            searchView.setIconifiedByDefault(false)
            searchView.setQueryHint(this.intent.getStringExtra("search_hint"))
            mSearchEditText.typeface = Typeface.createFromAsset(assets, resources.getString(R.string.app_font_path))
            searchView.post(FocusSearchRunnable(this))
            searchCloseIcon!!.setOnClickListener(ActionClickListener(mSearchEditText, this, 0))
            searchView.setOnQueryTextListener(SearchQueryListener(this))
        } catch (ex: Exception) {
        }
        setActionBarTitle(title)

        // The adapter is only created when the list, the host and the selection are all present
        val mAdapter = filterItems?.let { items ->
            hostActivity?.let { host ->
                selectedItems?.let { selected -> FilterListAdapter(items, host, checkBoxMode, selected) }
            }
        }

        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // When no list extra was sent, the adapter is null here and the RecyclerView shows no
        // rows.
        recyclerView!!.adapter = mAdapter

        adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = this@FilterListActivity
        // Starts as an empty list so the adapter and the callback get a non-null selection when no
        // usable selectedArrays extra is present.
        selectedItems = java.util.ArrayList<DropDownModel>()
        // The callback must be registered with BaseActivity.setFilter before this activity starts,
        // as both listeners below do.
        filterListener = BaseActivity.getFilter()
        filterItems = intent.getSerializableExtra("list") as java.util.ArrayList<DropDownModel>?
        title = intent.getStringExtra("title")
        tag = intent.getStringExtra("tag")
        checkBoxMode = intent.getBooleanExtra("isCheckBox", false)
        // When selectedArrays holds something other than a DropDownModel list, such as the String
        // both listeners below send, the cast throws, the catch swallows it, and the empty
        // selection from above stays.
        try {
            val allList = intent.getSerializableExtra("selectedArrays") as java.util.ArrayList<DropDownModel>?
            if (allList != null) {
                selectedItems = intent.getSerializableExtra("selectedArrays") as java.util.ArrayList<DropDownModel>?
            }
        } catch (e: Exception) {
        }


        init()
    }

    override fun onSearchButtonClick(key: String) {

    }

    override fun searchBackClicked() {}

    override fun searchInitialClicked() {}


    override fun onResume() {
        super.onResume()
    }

    /**
     * Closing here skips filterListener, so the caller receives no selection.
     */
    override fun onBackButtonCLick() {
        this.finish()
    }

    override fun onMenuItemButtnCalick() {}

    override fun onMenuMainButtonClick() {
        // Reports the shared selection list as it stands when the save action is pressed.
        filterListener.onSelectedFilter(selectedItems)
        finish()
    }

    override fun setActionBarTitle(): Int {
        return R.string.question_filter
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.hideKeyboard(this@FilterListActivity)
    }

    override fun setToolBarIcons(): IntArray {
        // Reads the flag from the intent itself instead of relying on onCreate having already
        // assigned checkBoxMode.
        checkBoxMode = intent.getBooleanExtra("isCheckBox", false)
        val b2BActions1 = intArrayOf(
                R.drawable.logo_back,
                0,
                0,
                0
        )
        val b2BActions = intArrayOf(
                R.drawable.logo_back,
                0,
                0,
                R.drawable.notifications_save_icon
        )
        // The save action is only offered in checkbox (multi-select) mode
        return if (!checkBoxMode) {
            b2BActions1
        } else {
            b2BActions
        }
    }
}
