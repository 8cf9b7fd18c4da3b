/*
 * Builds the file-management screen: a tab bar tied to a paging view of two list fragments, with
 * index 0 used for pictures and index 1 for videos, plus a search bar, an advanced-search trigger
 * and a bottom edit bar for select-all and delete. Record files come from BusinessController.
 * reloadData renames them from host and channel captions, they are split by file type, and each
 * half is pushed into its fragment's list adapter. The search keyword, the advanced-search time
 * range and host ids, and the selected page index live in fields. upDateList reads them to decide
 * how to refresh after a delete. showData must run before anything that indexes fragments, because
 * those calls assume both fragments exist.
 */
package com.mobile.mainframe.filemanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the delegate of the advanced-search dialog and of both tab fragments, and listens to
 * its own pager for page changes.
 */
public class MfrmFileManageView extends BaseView implements
		MdlgSeniorSearch.MdlgSeniorSearchDelegate,
		TabFileManagerFragment.TabFileManagerFragmentDelegate,
		ViewPager.OnPageChangeListener {

	// 搜索栏布局
	private RelativeLayout relativeRL;
	// 搜索输入
	private EditText searchEdt;
	// 全选
	private ImageView selectAllImg;
	// 反选
	private ImageView seletcInvertImg;
	// 高级搜索
	protected ImageView seniotSearchImg;
	// 高级搜索背景
	private RelativeLayout seniotSearchRL;
	// 清除搜索
	private ImageView clearAllImg;
	// 删除按钮
	private ImageView deleteSelectedImg;
	// 高级搜索的popuwindow
	private MdlgSeniorSearch dlgSeniorSearch;
	// 列表信息
	private ArrayList<RecodeFile> recodeFiles;
	// 搜索关键字
	private String searchStr;
	// 父Rl
	private RelativeLayout filemanageRL;
	// 图片List
	private ArrayList<RecodeFile> files;
	// 视频List
	private ArrayList<RecodeFile> videos;
	// 显示全部文件
	protected ImageView showAllFileImg;
	// 圆形进度条
	public CircleProgressBarView circleProgressBarView;
	// 底部编辑条
	private RelativeLayout bottomEditRl;
	// 底部全选按钮
	private ImageView bottomfileSelectAllImg;
	// 全选按钮
	private LinearLayout bottomfileSelectAllLl;
	// 底部删除按钮
	private ImageView bottomfileSelectDeleteImg;
	// 高级搜索的时间
	private String searchStartTime, searchEndTime;
	// 高级搜索的设备
	private String[] searchHosts;
	// 主线程Handler
	private Handler mHandler;

	// 头部搜索布局
	private RelativeLayout rlTitleMenu;
	// 图片
	private final int PIC = 1;
	// 是否为高级搜索
	private boolean isADVSearch = false;
	// host信息
	private List<Host> listHost;
	// 当前选中下标
	private int selectPagePosition;
	// 选项卡布局
	private TabLayout tablayout;
	// 分页viewpager
	private ScrollViewPager viewPager;
	// 绑定的fragment
	private List<TabFileManagerFragment> fragments;
	/**
	 * Built in showData; it maps the fragment list and share types onto the pager's pages and tab
	 * titles.
	 */
	private FragmentFileManagerAdapter fragmentAdapter;

	public MfrmFileManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化view
	 * */
	@Override
	protected void setInflate() {
		// Inflating with this view as the root attaches the layout under it, so the findViewById
		// calls in initViews resolve against its children.
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_filemanage, MfrmFileManageView.this);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {

		filemanageRL = (RelativeLayout) findViewById(R.id.relative_filemanage_layout);
		// 搜索输入框
		searchEdt = (EditText) findViewById(R.id.edt_filemanage_search_input);
		// 全选
		selectAllImg = (ImageView) findViewById(R.id.img_filemanage_selected_all);
		// 反选
		seletcInvertImg = (ImageView) findViewById(R.id.img_filemanage_selected_invert);
		// 显示全部
		showAllFileImg = (ImageView) findViewById(R.id.img_filemanage_show_all);
		// 删除
		deleteSelectedImg = (ImageView) findViewById(R.id.img_filemanage_delete_file);
		// 高级搜索
		seniotSearchImg = (ImageView) findViewById(R.id.img_filemanage_up_seach);
		// 高级搜索
		seniotSearchRL = (RelativeLayout) findViewById(R.id.rl_filemanage_up_seach);
		// 搜索栏布局
		relativeRL = (RelativeLayout) findViewById(R.id.rl_filemanage_search);
		// 清除搜索
		clearAllImg = (ImageView) findViewById(R.id.img_filemanage_search_delete);
		// 高级搜索弹窗
		dlgSeniorSearch = new MdlgSeniorSearch(context);
		// With this view registered, the dialog can call back onClickSeniorSearch here when a time
		// range and hosts are chosen.
		dlgSeniorSearch.setDelegate(MfrmFileManageView.this);
		// 圆形进度条
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		// 底部编辑条
		bottomEditRl = (RelativeLayout) findViewById(R.id.rl_bottom_edit);
		// 底部editImg--全选
		bottomfileSelectAllImg = (ImageView) findViewById(R.id.img_file_select_all);
		// 底部editImg--全选
		bottomfileSelectAllLl = (LinearLayout) findViewById(R.id.ll_file_select_all);
		// 底部editImg--删除
		bottomfileSelectDeleteImg = (ImageView) findViewById(R.id.img_file_select_del);
		// 头部菜單
		rlTitleMenu = (RelativeLayout) findViewById(R.id.rl_title_menu);

		// 获取选项卡布局
		tablayout = (TabLayout) findViewById(R.id.filemanager_tablayout);
		// 获取选项卡的分页viewpager
		viewPager = (ScrollViewPager) findViewById(R.id.filemanager_viewpager);

		// 页面切换监听
		viewPager.addOnPageChangeListener(this);
		// 预加载页数
		viewPager.setOffscreenPageLimit(2);
		// 搜索输入框进行监听
		checkInput();
	}

	/**
	 * 设置数据
	 * 
	 * @param fragments
	 */
	public void showData(List<TabFileManagerFragment> fragments, List<ShareType> shareArray) {
		// Stored so every later call can index it by selectPagePosition. It must hold at least two
		// fragments, or the delegate assignments below throw IndexOutOfBoundsException.
		this.fragments = fragments;
		// 初始化适配器
		fragmentAdapter = new FragmentFileManagerAdapter(context, MainActivity.getInstanceActivity().getSupportFragmentManager(), fragments, shareArray);
		// The adapter is set before setupWithViewPager, because TabLayout builds its tabs from the
		// pager's current adapter.
		viewPager.setAdapter(fragmentAdapter); // 给ViewPager设置适配器
		tablayout.setupWithViewPager(viewPager); // 将TabLayout和ViewPager关联起来。
		// Both fragments report item clicks, long presses and selection changes back to this view
		// through the fragment delegate interface.
		fragments.get(0).setDelegate(this);
		fragments.get(1).setDelegate(this);
		// 设置指示器长度
		setUpIndicatorWidth(tablayout, 35, 35);
	}

	/**
	 * 设置指示器长度
	 */
	private void setUpIndicatorWidth(TabLayout tabLayout, int marginStart, int marginEnd) {
		// The tab strip is a private LinearLayout field of TabLayout, so reflection is the only
		// way to reach it and resize each tab view.
		Class<?> c = tabLayout.getClass();
		Field tabStrip = null;
		try {
			// Support design 28 names the tab strip field slidingTabIndicator (mTabStrip before 28).
			tabStrip = c.getDeclaredField("slidingTabIndicator");
			tabStrip.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		try {
			LinearLayout ll_tab = null;
			if (tabStrip != null) {
				ll_tab = (LinearLayout) tabStrip.get(tabLayout);
			}
			int count = ll_tab.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = ll_tab.getChildAt(i);
				child.setPadding(0, 0, 0, 0);// 清除内边距
				// Each tab gets zero width and weight 1, so all tabs share the strip width
				// equally. The dp margins are then converted to pixels through DensityUtil.dip2px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				// setMarginStart and setMarginEnd exist only from API 17, so older devices keep
				// tabs with no side margins.
				if (Build.VERSION.SDK_INT >= 17) {
					params.setMarginStart(DensityUtil.dip2px(context, marginStart));// 左右间距
					params.setMarginEnd(DensityUtil.dip2px(context, marginEnd));// 左右间距
				}
				child.setLayoutParams(params);
				// invalidate redraws each tab with its cleared padding and new layout params.
				child.invalidate();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据设备和通道更新文件名称
	 * 
	 * @param files
	 */
	public void reloadData(ArrayList<RecodeFile> files) {
		// Rewrites each file's display name in place, using the first channel across all hosts
		// whose id equals the file's channel id. Host "Gate", channel "Cam1" and start time S give
		// "Gate-Cam1(S)". Files that match no channel keep their old name, and null files, hosts
		// and channels are skipped.
		if (files == null)
			return;

		List<Host> hosts = LogonController.getInstance().getAllHostList();
		for (RecodeFile recodeFile : files) {
			// Set on a match so the outer host loop also stops, which means the first matching
			// channel wins.
			boolean flag = false;
			if (recodeFile == null) {
				continue;
			}
			for (Host host : hosts) {
				if (host == null) {
					continue;
				}
				for (Channel channel : host.getChannels()) {
					if (channel == null) {
						continue;
					}
					if (recodeFile.getStrChannelId().equals(channel.getStrId()))
					{
						recodeFile.setStrFileName(host.getStrCaption() + "-"
								+ channel.getStrCaption() + "("
								+ recodeFile.getStrStartTime() + ")");
						flag = true;
						break;
					}
				}
				if (flag) {
					break;
				}
			}
		}
	}

	/**
	 * 初始化图片列表
	 * 
	 * @param files
	 */
	public void initFileAdapter(ArrayList<RecodeFile> files) {
		// The list is stored before the fragment check, so getRecodesFiles and onClickEdit see the
		// new picture list even before fragments are bound.
		this.files = files;
		if (fragments == null || fragments.size() == 0)
		{
			return;
		}
		// A null or empty list switches the picture fragment to its no-data view.
		if (files != null && files.size() > 0)
		{
			fragments.get(0).setNoDataView(false);

		}
		else
		{
			fragments.get(0).setNoDataView(true);

		}

		// If the fragment has not created its adapter or list yet, the data stays only in the
		// field.
		if (fragments.get(0).getListViewAdapter() == null)
			return;

		if (fragments.get(0).getExPandListView() == null)
			return;

		// After the update, the adapter is set again and openGroup is called, which refreshes the
		// expandable list and expands its groups.
		fragments.get(0).getListViewAdapter().update(files);
		fragments.get(0).getExPandListView()
				.setAdapter(fragments.get(0).getListViewAdapter());
		fragments.get(0).getListViewAdapter()
				.openGroup(fragments.get(0).getExPandListView());
	}

	/**
	 * 初始化视频列表
	 * 
	 * @param videos
	 */
	public void initVideoAdapter(ArrayList<RecodeFile> videos) {
		// Works like initFileAdapter for the video fragment at index 1. It has no fragments check,
		// so it relies on showData having run.
		this.videos = videos;
		if (videos != null && videos.size() > 0)
		{
			fragments.get(1).setNoDataView(false);
		}
		else
		{
			fragments.get(1).setNoDataView(true);
		}

		if (fragments.get(1).getListViewAdapter() == null)
			return;
		fragments.get(1).getListViewAdapter()
				.update(videos);
		fragments.get(1).getExPandListView()
				.setAdapter(fragments.get(1).getListViewAdapter());
		fragments.get(1).getListViewAdapter()
				.openGroup(fragments.get(1).getExPandListView());
	}

	/**
	 * 根据选中类型，来设置提示文字
	 */
	private void setInputInfo() {
		// The Handler is created lazily on the calling thread, which is the UI thread when reached
		// from onPageSelected, so its posts run there.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		// A background thread waits 300 ms and then posts the hint change and search reset to the
		// handler's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(300);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (selectPagePosition == 0) {
								searchEdt
										.setHint(getResources()
												.getString(
														R.string.filemanage_search_picture_hint));
							} else {
								searchEdt
										.setHint(getResources()
												.getString(
														R.string.filemanage_search_video_hint));
							}

							// Switching tabs clears the keyword and time range and reloads both
							// lists.
							resetSearchStatus();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 搜索输入框事件
	 */
	private void checkInput() {
		// Every text change, including setText("") from the reset and clear paths, lands in
		// afterTextChanged and runs the filter again.
		searchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 判断输入框输入字符串长度，来显示搜索结果
				if (s.length() >= 0 ) {

					// The keyword is trimmed, so input made only of spaces counts as empty and
					// shows the clean icon.
					searchStr = searchEdt.getText().toString().trim();
					if (searchStr.equals("")) {
						clearAllImg
								.setImageResource(R.drawable.img_filemanage_searchclean);

					} else {
						clearAllImg
								.setImageResource(R.drawable.img_filemanage_searchdelete);
					}
					// 根据关键字过滤文件
					OnChanageSearchFiles(searchStr);
				}
			}

		});
	}

	/**
	 * 设备数据
	 * 
	 * @param hosts
	 */
	public void initHostData(List<Host> hosts) {
		// A null list is logged and ignored, so the previous hosts stay available for advanced
		// search.
		if (hosts == null) {
			L.e("hosts == null");
			return;
		}
		this.listHost = hosts;
	}

	/**
	 * 根据输入框字符串过滤
	 * 
	 * @param strSearchFile
	 */
	private void OnChanageSearchFiles(String strSearchFile) {

		// The keyword reaches the delegate in lowercase.
		strSearchFile = strSearchFile.toLowerCase();

		// 判断当前状态是否属于高级搜索的状态
		if (!isADVSearch) {
			searchStartTime = "";
			searchEndTime = "";
		}

		if (strSearchFile == null) {
			return;
		}
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate)
					.onChanageSearchFiles(strSearchFile);
		}
	}

	/**
	 * 关闭软键盘
	 * */
	public void closeSoftKeyBoard() {
		// The keyboard is hidden using the search field's window token.
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
	}

	/**
	 * 添加监听
	 */
	@Override
	protected void addListener() {
		selectAllImg.setOnClickListener(this);
		seletcInvertImg.setOnClickListener(this);
		deleteSelectedImg.setOnClickListener(this);
		seniotSearchImg.setOnClickListener(this);
		seniotSearchRL.setOnClickListener(this);
		clearAllImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		showAllFileImg.setOnClickListener(this);
		bottomfileSelectAllLl.setOnClickListener(this);
		bottomfileSelectDeleteImg.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickListener(View v) {
		// Dispatches clicks from the controls registered in addListener.
		switch (v.getId()) {
		case R.id.img_filemanage_selected_invert:
			closeSoftKeyBoard();
			// 点击反选
			selectInvertView();
			break;
		case R.id.img_filemanage_delete_file:
			onClickEdit();
			break;
		case R.id.img_filemanage_up_seach:
		// The icon and its background act the same way. Opening advanced search first clears the
		// plain keyword, and through the text watcher that also filters again with "".
		case R.id.rl_filemanage_up_seach:
            closeSoftKeyBoard();
			// 清除简单搜索数据
			clearNormalSearch();
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate)
						.onClickAdvSearch(listHost);
			}
			break;
		case R.id.img_filemanage_search_delete:
			// 点击头部清除按钮
			searchEdt.setText("");
			break;
		// Leaves advanced mode, tells the delegate, then resets the search and reloads all files.
		case R.id.img_filemanage_show_all:
			// 改变全局搜索状态
			isADVSearch = false;
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate)
						.setSeniorSearchStatus(isADVSearch);
			}
			resetSearchStatus();
			break;
		case R.id.relative_filemanage_layout:
			// 父layout事件
			// 点击关闭软键盘
			closeSoftKeyBoard();
			break;
		case R.id.ll_file_select_all:
			// 底部此时editImg--全选
			closeSoftKeyBoard();
			// The bottom select-all toggles by the current tab adapter's state and sets the delete
			// icon to match: active when all are selected, normal otherwise.
			if (fragments.get(selectPagePosition).getListViewAdapter().getIsAllSelect()) {
				selectCancelAll();
				onClickChangeDeleteStatus(false);
			} else {
				selectAllView();
				onClickChangeDeleteStatus(true);

			}
			break;
		case R.id.img_file_select_del:
			// 底部此时editImg--删除
			deleteFileManage();
			break;
		}
	}

	/**
	 * 点击编辑
	 */
	private void onClickEdit() {
		// Toggles edit mode on the current tab. Before toggling, it refetches all record files and
		// renames them through reloadData.
		closeSoftKeyBoard();// 关闭软键盘
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		reloadData(recodeFiles);
		// Leaving edit mode clears the selection, resets both bottom icons, shows the tabs again
		// and unlocks paging.
		if (fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
			fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			tablayout.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);
			closeEditStatus();

		} else {
			// Entering edit mode hides the tabs and locks paging so selection stays on one page.
			// If the current page's list is null or empty, these steps are undone and a toast
			// refuses editing.
			tablayout.setVisibility(View.INVISIBLE);
			viewPager.setNoScroll(true);
			if (selectPagePosition == 0) {
				if (files == null || files.size() == 0) {
					T.showShort(context,R.string.file_manage_can_not_edit);
					viewPager.addOnPageChangeListener(this);
					tablayout.setVisibility(View.VISIBLE);
					viewPager.setNoScroll(false);
					return;
					}
			} else {
				if (videos == null || videos.size() == 0) {
					T.showShort(context,R.string.file_manage_can_not_edit);

					viewPager.addOnPageChangeListener(this);
					tablayout.setVisibility(View.VISIBLE);
					viewPager.setNoScroll(false);
					return;
					}
			}
			openEditStatus();
			
		}
	}

	/**
	 * 设置是否为高级搜索
	 * 
	 * @param isADVSearch
	 */
	public void setADVSearch(boolean isADVSearch) {
		this.isADVSearch = isADVSearch;
	}

	/**
	 * 清空简单搜索
	 */
	public void clearNormalSearch() {
		if (searchEdt != null) {
			searchEdt.setText("");
		}
	}

	/**
	 * 重置搜索状态
	 */
	private void resetSearchStatus() {
		// Clears the keyword, which also fires the text watcher, plus the time range and hosts,
		// and hides the show-all icon. It then reloads every record file into both tabs.
		searchEdt.setText("");
		clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
		searchStartTime = "";
		searchEndTime = "";
		searchHosts = null;
		setCannelUpSearch(false);
		this.recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		updateListData(this.recodeFiles);
		reloadData(recodeFiles);
	}

	/**
	 * 取消全选
	 */
	private void selectCancelAll() {
		// Resets the bottom select-all icon and clears selection in the current tab's adapter
		// only.
		bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice_no);
		fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/**
	 * 退出编辑状态
	 */
	private void closeEditStatus() {
		// Does nothing unless the current tab is editing, so callers may call it again without
		// effect.
		if (fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
			bottomEditRl.setVisibility(View.GONE);
			rlTitleMenu.setVisibility(View.VISIBLE);
			relativeRL.setVisibility(View.VISIBLE);
			deleteSelectedImg
					.setImageResource(R.drawable.device_list_edit_delete);
			fragments.get(selectPagePosition).getListViewAdapter().setIsEdit(false);
			fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
		}
	}

	/**
	 * 点击按键删除文件
	 */
	private void deleteFileManage() {
		// 获取当前选中状态删除图片，大于零则显示提示框
		if (fragments.get(selectPagePosition).getListViewAdapter().getSelectList().size() > 0) {
			// A confirmation dialog appears only when the current tab has at least one selected
			// file. Deletion runs only from its confirm listener.
			final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(
					R.string.filemanage_delete_file_issure));
			dialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					// 删除图片
					deleteItems(fragments.get(selectPagePosition).getListViewAdapter()
							.getSelectList());
					onClickChangeDeleteStatus(false);
				}
			});
		}
	}

	/**
	 * 删除选中文件
	 * 
	 * @param fileInfoList
	 */
	protected void deleteItems(final List<RecodeFile> fileInfoList) {
		// An analytics event is recorded before the delete starts.
		MobclickAgent.onEvent(context, "android_delete_btn_click",
				ViewMap.view(MfrmFileManageController.class));

		circleProgressBarView.showProgressBar();
		// The Timer with delay 0 runs the deletes off the UI thread. Each file's string id is
		// parsed as an int, and a non-zero result is logged without stopping the loop.
		Timer timer = new Timer();
		// The context is cast to Activity so the result can be posted back with runOnUiThread.
		final Activity activity = (Activity) context;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				for (int i = 0; i < fileInfoList.size(); i++) {

					int result = BusinessController.getInstance()
							.deleteRecordFile(
									Integer.parseInt(fileInfoList.get(i)
											.getStrId()));
					if (result != 0) {
						L.e("delete" + fileInfoList.get(i).getStrFileName()
								+ "fail");
					}
				}

				// On the UI thread, the progress bar is hidden and upDateList rebuilds the lists
				// after the deletes.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						circleProgressBarView.hideProgressBar();
						upDateList();
					}
				});
			}

		}, 0);
	}

	/**
	 * 更新列表数据
	 */
	public void upDateList() {
		// First branch: a time range is stored and either there is no keyword or advanced mode is
		// on. It closes edit mode, replays the advanced search through the delegate, then
		// reapplies any keyword. For example, start time "" with keyword "ab" skips this branch
		// and lands in the third, keyword-only branch.
		if (searchStartTime != null && !"".equals(searchStartTime)
				&& (searchStr == null || "".equals(searchStr) || isADVSearch)) {
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			closeEditStatus();
			setCannelUpSearch(false);
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate).onClickSeniorSearch(searchStartTime, searchEndTime, searchHosts);
			}

			if (searchStr!=null&&!"".equals(searchStr)) {
				((MfrmFileManageViewDelegate) delegate).onChanageSearchFiles(searchStr);
			}

		} else if ((searchStr != null && !searchStr.equals(""))
				&& (searchStartTime != null && !searchStartTime.equals(""))) {
			// Both a keyword and a time range are stored outside advanced mode, so all files are
			// reloaded and renamed.
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
			reloadData(recodeFiles); 
		} else if ((searchStr != null && !searchStr.equals(""))
				&& (searchStartTime == null || searchStartTime.equals(""))) {
			// Keyword only: the delegate filters again with the stored keyword.
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate).onChanageSearchFiles(searchStr);
			}
		} else {
			// No keyword and no time range: all files are reloaded.
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
			reloadData(recodeFiles);
		}
		// In the first and third branches, recodeFiles is whatever this view last stored. If it is
		// empty, edit mode is closed and both bottom icons are reset.
		if (recodeFiles == null || recodeFiles.size() == 0) {
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			closeEditStatus();

		}
		// Splits into local lists by file type. A null recodeFiles becomes an empty list, so both
		// tabs show no data.
		ArrayList<RecodeFile> files = new ArrayList<RecodeFile>();
		ArrayList<RecodeFile> videos = new ArrayList<RecodeFile>();
		for (RecodeFile recodeFile : recodeFiles != null ? recodeFiles : new ArrayList<RecodeFile>()) {
			if (recodeFile.getiFileType() == PIC) {
				files.add(recodeFile);
			} else {
				videos.add(recodeFile);
			}
		}
		// When either type has no files, the tabs and paging are restored and edit mode is closed.
		if (files.size() == 0 || videos.size() == 0) {
			viewPager.addOnPageChangeListener(this);
			tablayout.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);

			closeEditStatus();
		}
		// 初始化图片和视频列表
		initFileAdapter(files);
		// Both fragments are refreshed, then the delegate gets the same two lists.
		initVideoAdapter(videos);
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).updateDate(files, videos);
		}

	}

	/**
	 * 点击全选
	 */
	private void selectAllView() {

		// Marks the select-all icon and selects every item in the current tab's adapter.
		bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice);
		fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(true);
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/**
	 * 点击反选
	 */
	private void selectInvertView() {
		// selectInvert flips the selection in the current tab's adapter, and notifyDataSetChanged
		// redraws it.
		fragments.get(selectPagePosition).getListViewAdapter().selectInvert();
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/**
	 * 刷新列表
	 * 
	 * @param files
	 */
	public void updateListData(ArrayList<RecodeFile> files) {
		// Renames files through reloadData, stores the list, and splits it: type equal to PIC goes
		// to pictures and any other type goes to videos. A null list gives two empty lists.
		reloadData(files);
		this.recodeFiles = files;
		ArrayList<RecodeFile> picList = new ArrayList<RecodeFile>();
		ArrayList<RecodeFile> videoList = new ArrayList<RecodeFile>();
		if (files != null) {
			for (RecodeFile recodeFile : files) {
				if (recodeFile.getiFileType() == PIC) {
					picList.add(recodeFile);
				} else {
					videoList.add(recodeFile);
				}
			}
		}
		initFileAdapter(picList);
		initVideoAdapter(videoList);
		// The delegate receives the same split lists that were pushed into the fragments.
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).updateDate(picList,
					videoList);
		}
	}

	/**
	 * 获取当前页的文件列表
	 */
	public ArrayList<RecodeFile> getRecodesFiles() {
		// Page 0 returns the picture list and any other page returns the video list. Either may be
		// null before data arrives.
		if (selectPagePosition == 0) {
			return files;
		} else {
			return videos;
		}
	}

	/**
	 * 检查是否需要显示恢复原有搜索
	 * 
	 * @param list
	 */
	@SuppressWarnings("unused")
	private void checkCannelUpSearch(ArrayList<RecodeFile> list) {
		if (BusinessController.getInstance().getAllRecordFiles().size() != list
				.size()) {
			showAllFileImg.setVisibility(View.VISIBLE);

		} else {
			showAllFileImg.setVisibility(View.GONE);

		}
	}

	/**
	 * 改变恢复原有列表状态
	 * 
	 * @param isCannel
	 */
	public void setCannelUpSearch(boolean isCannel) {
		// true shows the show-all icon and false hides it.
		if (isCannel) {
			showAllFileImg.setVisibility(View.VISIBLE);
		} else {
			showAllFileImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击展示图片信息
	 */
	@Override
	public void onClickRecodeFileDetails(int position) {
		// The page index is passed with the position so the delegate knows which list the position
		// refers to.
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onClickShowPic(position,
					selectPagePosition);
		}
	}

	/**
	 * 长按进入编辑
	 */
	@Override
	public void onLongClickRecodeFile() {
		// 当前状态不处于编辑状态，点击编辑按钮
		if (fragments.get(selectPagePosition).getListViewAdapter().getEdit() == false) {
			onClickEdit();
		}
	}

	/**
	 * 改变底部全选状态
	 */
	@Override
	public void onClickChangeSelectStatus(boolean isSelect) {
		// true shows the selected icon on the bottom select-all button and false shows the
		// unselected one.
		if (isSelect) {
			bottomfileSelectAllImg
					.setImageResource(R.drawable.device_select_choice);

		} else {
			bottomfileSelectAllImg
					.setImageResource(R.drawable.device_select_choice_no);
		}
	}

	/**
	 * 改变底部删除的状态
	 */
	@Override
	public void onClickChangeDeleteStatus(boolean isSelect) {
		// true shows the active delete icon and false shows the normal one.
		if (isSelect)
		{
			bottomfileSelectDeleteImg.setImageResource(R.drawable.device_list_select_delete);
			
		}
		else
		{
			bottomfileSelectDeleteImg
					.setImageResource(R.drawable.device_list_select_delete_normal);
			
		}
	}

	/**
	 * 进入编辑状态
	 */
	private void openEditStatus() {
		// Does the reverse of closeEditStatus and acts only when the tab is not already editing.
		if (!fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {

			bottomEditRl.setVisibility(View.VISIBLE);
			rlTitleMenu.setVisibility(View.GONE);
			relativeRL.setVisibility(View.GONE);
			deleteSelectedImg
					.setImageResource(R.drawable.device_list_delete_select_cancel);
			fragments.get(selectPagePosition).getListViewAdapter().setIsEdit(true);
			fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
		}
	}

	/**
	 * 高级搜索回调
	 */
	@Override
	public void onClickSeniorSearch(String startTime, String endTime,
			String[] hostId) {
		// The range and hosts are stored so upDateList can replay this search after a delete. The
		// keyword field is emptied, but the search box text is not touched.
		searchStartTime = startTime;
		searchEndTime = endTime;
		searchHosts = hostId;
		searchStr = "";
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onClickSeniorSearch(
					startTime, endTime, hostId);
		}

	}

	/**
	 * 点击高级搜索时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @param hostId
	 */
	public void setOnClickSearchTime(String startTime, String endTime,
			String[] hostId) {
		// Stores the range and hosts without starting a search.
		searchStartTime = startTime;
		searchEndTime = endTime;
		searchHosts = hostId;
	}

	/**
	 * 消失PopUpWindow
	 */
	public void dissPopUpWindow() {
		// Forwards the dismiss request to the advanced-search dialog.
		dlgSeniorSearch.dissPopupWindow();
	}

	/**
	 * viewpager滑动监听
	 */

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// Updated first, because the delayed post in setInputInfo reads it to choose the hint.
		selectPagePosition = position;

		// 设置搜索框提示
		setInputInfo();

		// 恢复未进入高级搜索状态
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).setSeniorSearchStatus(false);
		}

	}

	@Override
	public void initData(Object... var) {

	}

	/**
	 * 文件管理视图代理
	 */
	public interface MfrmFileManageViewDelegate {
		public void update(ArrayList<RecodeFile> data);

		public void updateDate(ArrayList<RecodeFile> files,
				ArrayList<RecodeFile> videos);

		public void onClickShowPic(int position, int pagePosition);

		/**
		 * Receives the trimmed, lowercased keyword, or "" when the box is cleared.
		 */
		public void onChanageSearchFiles(String strSearchFile);

		/**
		 * Receives the time range and host ids picked in the advanced-search dialog, and again
		 * when upDateList replays them.
		 */
		public void onClickSeniorSearch(String startTime, String endTime,
				String[] hostIds);

		/**
		 * Receives the host list last passed to initHostData, which may be null if none was set.
		 */
		public void onClickAdvSearch(List<Host> mListHost);

		public void setSeniorSearchStatus(boolean isADVSearch);
	}
}
