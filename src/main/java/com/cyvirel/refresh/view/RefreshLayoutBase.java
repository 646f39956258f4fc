/*
 * Pull-to-refresh and load-more container that stacks a header, a subclass-supplied content view
 * and a footer, then uses its own scroll offset to hide or reveal them. onInterceptTouchEvent
 * takes over a downward pull when the content is at its top. onTouchEvent then scrolls by a third
 * of the finger movement and updates status, arrow and tips, and on release doRefresh either
 * settles into refreshing or hides the header. The content's onScroll callback starts load-more
 * through doLoadMore. Callers end each cycle with refreshComplete or loadComplete, which scroll
 * back to mInitScrollY and return to idle.
 */
package com.cyvirel.refresh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.cyvirel.refresh.R;
import com.cyvirel.refresh.interfaces.LogicShowRefresh;
import com.cyvirel.refresh.interfaces.OnLoadListener;
import com.cyvirel.refresh.interfaces.OnPullEventListener;
import com.cyvirel.refresh.interfaces.OnRefreshListener;
import com.cyvirel.refresh.interfaces.RefreshViewStatus;

public abstract class RefreshLayoutBase<T extends View> extends ViewGroup implements AbsListView.OnScrollListener {

  /**
   * Duration in milliseconds of the scroll back after refreshComplete; showHeader uses half of it,
   * 250 ms.
   */
  public static final int REFRESH_FINISHED_DURATION_TIME = 500;

  public static final int REFRESH_DRAG_DISTANCE_SCALE = 3; // 拉动距离缩放比例

  public static final int HEADER_HEIGHT_SCALE = 6; // 头部视图高度为屏幕高度的1/6

  /**
   * Delay in milliseconds before doRefresh calls onRefresh and before loadComplete scrolls back.
   */
  public static final int LOADING_REFRESH_DELAY_TIME = 500;

  /**
   * Scroll offset at which the header is just hidden: header height plus top padding, recomputed
   * on every onLayout. Each refresh or load ends by scrolling back to it.
   */
  protected int mInitScrollY = 0;

  /**
   * Raw screen Y of the last touch point, the base for mYOffset.
   */
  protected int mLastY = 0;

  protected Scroller mScroller;

  protected OnRefreshListener mOnRefreshListener; // 下拉回调
  protected OnPullEventListener mOnPullEventListener; // pull状态回调
  protected OnLoadListener mLoadListener; // 加载更多回调

  protected T mContentView; // 容纳的view

  protected View mHeaderView;
  protected View mFooterView;

  protected RefreshViewStatus mCurrentStatus = RefreshViewStatus.STATUS_IDLE; // 当前刷新状态

  /**
   * Also read by onScroll and by subclass isBottom checks, where a negative value means the finger
   * moved up.
   */
  protected int mYOffset; // 当前y - 上次y

  /**
   * Fixed at a sixth of the screen height, e.g. 320 px on a 1920 px screen.
   */
  private int mHeaderHeight; // 头部高度

  /**
   * Half the header height, e.g. 160 px; used as the header's top padding and as the scroll offset
   * where the refreshing state rests.
   */
  private int mHeaderEffectiveHeight; // 头部有效高度

  private int mScreenHeight; // 屏幕高度

  /**
   * 头部view
   */
  private ImageView mArrowImageView;

  private ProgressBar mProgressBar;

  private TextView mTipsTextView;

  /**
   * Whether the arrow's last animation left it pointing up; rotateHeaderArrow uses it to avoid
   * restarting the same rotation.
   */
  private boolean isArrowUp;

  private boolean enableRefresh = true; //是否允许刷新

  private boolean isFirstDoneShowRefresh = false; //第一次是否是已经显示过下拉刷新，一般用于激活程序时的第一次下拉刷新
  /**
   * Cleared by beginRefresh after the first layout, so that onLayout no longer touches the scroll
   * position or the stored request.
   */
  private boolean isInOnLayout = true;

  private boolean enableLoadMore = true; //是否开始加载更多
  private LogicShowRefresh mLogicShowRefresh; //逻辑上是否显示下拉刷新

  /**
   * Kept because setUpHeaderView and subclass setupContentView run during construction and read
   * the XML attributes from here.
   */
  protected AttributeSet attrs;
  public RefreshLayoutBase(Context context) {
    this(context, null);
  }

  public RefreshLayoutBase(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RefreshLayoutBase(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);
    this.attrs = attrs;
    mScroller = new Scroller(context);
    mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    mHeaderHeight = mScreenHeight / HEADER_HEIGHT_SCALE;
    initLayout(context);
  }

  /**
   * Called from the base constructor, before subclass field initializers run; it must assign
   * mContentView, which initLayout dereferences and adds.
   */
  protected abstract void setupContentView(Context context);

  /**
   * Child order matters: onLayout stacks children by index, so the header sits above the content
   * and the footer below it.
   */
  private void initLayout(Context context) {
    setUpHeaderView(context);
    setupContentView(context);
    setDefaultContentLayoutParams();
    addView(mContentView);
    setUpFooterView(context);
  }

  /**
   * Only consulted when intercepting a move, so beginRefresh can still start a refresh while this
   * is off.
   */
  public void setEnableRefresh(boolean enableRefresh) {
    this.enableRefresh = enableRefresh;
  }

  public void setEnableLoadMore(boolean enableLoadMore) {
    this.enableLoadMore = enableLoadMore;
  }
  /**
   * set Header refresh
   */
  protected void setUpHeaderView(Context context) {
    //判断是否是白色风格
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLayoutBase);
    boolean isHeaderWhite = a.getBoolean(R.styleable.RefreshLayoutBase_refreshHeaderWhite, false);
    a.recycle();
    if(isHeaderWhite) {
      mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_pull_to_refresh_header_white, this, false);
    }else{
      mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_pull_to_refresh_header, this, false);
    }
    int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    mHeaderView.measure(widthMeasureSpec, heightMeasureSpec);
    mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
    mHeaderEffectiveHeight = mHeaderHeight / 2;
    View content = mHeaderView.findViewById(R.id.rl_refresh_content);
    // The inner content takes the header's lower half and the padding pushes it there, so
    // scrolling to mHeaderEffectiveHeight shows just that half.
    content.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderEffectiveHeight));
    mHeaderView.setPadding(0, mHeaderEffectiveHeight, 0, 0);
    addView(mHeaderView);
    mArrowImageView = mHeaderView.findViewById(R.id.pull_to_arrow_image);
    mTipsTextView = mHeaderView.findViewById(R.id.pull_to_refresh_text);
    mProgressBar = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
  }

  /**
   * Height is the sum of the children's heights rather than the given spec, which leaves the
   * header and footer outside the shown area, to be reached by scrolling.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int childWidth = MeasureSpec.getSize(widthMeasureSpec);
    int childHeight = 0;
    final int childCount = getChildCount();

    for (int i = 0; i < childCount; ++i) {
      View childView = getChildAt(i);
      // 测量每一个child的宽和高
      measureChild(childView, widthMeasureSpec, heightMeasureSpec);
      childHeight += childView.getMeasuredHeight();
    }

    // 设置容器所能容纳下的所有的child的高和宽
    setMeasuredDimension(childWidth, childHeight);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Children are laid out from the top padding downward, each directly below the previous one.
    int childTop = getPaddingTop();
    int childLeft = 0;

    final int childCount = getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View childView = getChildAt(i);

      // 根据child的高和宽依次纵向排列child
      childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(),
          childTop + childView.getMeasuredHeight());

      // 下一个child的top计算
      childTop += childView.getMeasuredHeight();
    }

    // 隐藏刷新headerview
    mInitScrollY = mHeaderView.getMeasuredHeight() + getPaddingTop();
    // The rest runs only on the first layout, and not at all once beginRefresh has taken over, so
    // later layouts keep the current scroll offset.
    if(!isInOnLayout) return;
    if(isFirstDoneShowRefresh) return;
    // With no request stored by beginRefresh, the header is simply hidden.
    if (null == mLogicShowRefresh) {
      scrollTo(0, mInitScrollY);
      isFirstDoneShowRefresh = true;
    }else{
      if(!mLogicShowRefresh.isShowRefresh()){
        scrollTo(0, mInitScrollY);
      }else {
        if(!mLogicShowRefresh.isShowRefreshCalled()){
          // The called flag keeps this automatic refresh from starting twice; the layout then
          // rests at the same half-header position that showHeader animates to.
          mLogicShowRefresh.setIsShowRefreshCalled(true);
          // 滚动到Refresh显示位置
          scrollTo(0, mHeaderEffectiveHeight);
          mTipsTextView.setText(R.string.refreshing);
          mArrowImageView.clearAnimation();
          mArrowImageView.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);
          // 设置正在刷新状态
          setState(RefreshViewStatus.STATUS_REFRESHING);
          // 刷新数据 延时防止下拉刷新动画不结束
          postDelayed(new Runnable() {
            // Runs one second after the first layout; the listener is looked up at that point, so
            // one set after layout is still called.
            @Override public void run() {
              if (null != mOnRefreshListener) {
                mOnRefreshListener.onRefresh();
              }
            }
          }, 1000);
        }
      }
      // Set whether or not a refresh was shown, so the stored request is acted on only once.
      isFirstDoneShowRefresh = true;
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  protected void setUpFooterView(Context context) {
    mFooterView = LayoutInflater.from(context).inflate(R.layout.refresh_pull_to_refresh_footer, this, false);
    // Stays invisible until showFooterView, but its measured height still counts in onMeasure and
    // onLayout.
    mFooterView.setVisibility(INVISIBLE);
    addView(mFooterView);
  }

  protected void setDefaultContentLayoutParams() {
    mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setOnPullEventListener(OnPullEventListener l) {
    mOnPullEventListener = l;
  }

  /**
   * Drives Scroller animations: each frame copies the computed position and asks for another frame
   * until the scroller has finished.
   */
  @Override public void computeScroll() {
    // 判断scroller是否执行完毕：
    if (mScroller.computeScrollOffset()) {
      scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
      postInvalidate();
    }
  }

  /**
   * Returning true takes the gesture away from the content view; ACTION_DOWN is never intercepted,
   * so the content still gets taps and ordinary scrolling.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (MotionEventCompat.getActionMasked(ev)) {
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        return false;
      case MotionEvent.ACTION_DOWN:
        // onTouchEvent ignores ACTION_DOWN, so mLastY is seeded here and reset when a pull is
        // intercepted.
        mLastY = (int) ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Measured from the down point and stored even when nothing is intercepted, so onScroll
        // sees the direction of the current drag.
        mYOffset = (int) ev.getRawY() - mLastY;
        if (!enableRefresh) return false;
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (isTop()) {
          // A downward move beyond the touch slop at the top starts the header drag; with a slop
          // of 24 px, 25 px of downward movement is needed.
          if (mYOffset > 0 && mYOffset > touchSlop) { // 是否应该移动布局
            // The pull is measured from here, not from the down point.
            mLastY = (int) ev.getRawY();
            return true;
          }
        }
        if (mCurrentStatus == RefreshViewStatus.STATUS_REFRESHING
            || mCurrentStatus == RefreshViewStatus.STATUS_LOADING) { //正在刷新或加载时，拦截事件，不给listview处理
          return true;
        }
        break;
    }
    return false;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Consumes every event once intercepted; ACTION_UP or ACTION_CANCEL decides between refreshing
    // and hiding the header, unless a refresh or load is already running.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        if (mCurrentStatus == RefreshViewStatus.STATUS_LOADING
            || mCurrentStatus == RefreshViewStatus.STATUS_REFRESHING) { //当正在加载的时候，忽略触摸事件
          return true;
        }
        int y = (int) event.getRawY();
        mYOffset = y - mLastY;
        if (mCurrentStatus != RefreshViewStatus.STATUS_LOADING) { // 当正在加载的时候不会滚动
          // Only the movement since the previous move is used, divided by 3: a 90 px move scrolls
          // the layout by 30 px.
          changeScrollY(mYOffset / REFRESH_DRAG_DISTANCE_SCALE);
        }
        // Arrow and tips follow the status that changeScrollY has just set.
        rotateHeaderArrow(); // 通知更新arrow
        changeTips(); // 更新textview
        mLastY = y;

        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (mCurrentStatus != RefreshViewStatus.STATUS_LOADING
            && mCurrentStatus != RefreshViewStatus.STATUS_REFRESHING) {
          doRefresh(); // 激活刷新状态
        }
        break;
    }
    return true;
  }

  /**
   * 必要的时候滚动布局
   */
  private void startScroll(int dy) {
    // Uses Scroller's default duration; after invalidate, computeScroll carries out the animation.
    mScroller.startScroll(getScrollX(), getScrollY(), 0, dy);
    invalidate();
  }

  /**
   * Subclasses report whether the content is at its very start; a downward move becomes a pull
   * only then.
   */
  protected abstract boolean isTop();

  /**
   * Read only by onScroll, before a load-more starts.
   */
  protected abstract boolean isBottom();

  /**
   * 引起scrollView滚动
   */
  protected void changeScrollY(int dy) {
    // A downward pull lowers scrollY but keeps it above the top padding, so nearly the whole
    // header can show; an upward move raises it no further than mInitScrollY, the hidden position.
    int scrollY = getScrollY();
    // 当下拉且下拉距离小于顶部距离时
    if (dy > 0 && (scrollY - dy) > getPaddingTop()) {
      scrollBy(0, -dy);
    } else if (dy < 0 && (scrollY - dy) <= mInitScrollY) {
      scrollBy(0, -dy);
    }
    // Status depends on how much header shows: with mInitScrollY 320, scrollY 150 shows over half
    // and gives release-to-refresh, 200 gives pull-to-refresh, and exactly 160 keeps the previous
    // status.
    scrollY = getScrollY();
    // 设定当前状态
    if (scrollY > 0 && scrollY < mInitScrollY / 2) {
      setState(RefreshViewStatus.STATUS_RELEASE_TO_REFRESH);
    } else if (scrollY > 0 && scrollY > mInitScrollY / 2) {
      setState(RefreshViewStatus.STATUS_PULL_TO_REFRESH);
    }
  }

  /**
   * 旋转箭头
   */
  protected void rotateHeaderArrow() {
    // Returns early when refreshing or when the arrow already points the right way, so repeated
    // moves don't restart the animation.
    if (mCurrentStatus == RefreshViewStatus.STATUS_REFRESHING) {
      return;
    }else if (mCurrentStatus == RefreshViewStatus.STATUS_PULL_TO_REFRESH && !isArrowUp) {
      return;
    } else if (mCurrentStatus == RefreshViewStatus.STATUS_RELEASE_TO_REFRESH && isArrowUp) {
      return;
    }else {
      mProgressBar.setVisibility(View.GONE);
      mArrowImageView.setVisibility(View.VISIBLE);
      float pivotX = mArrowImageView.getWidth() / 2f;
      float pivotY = mArrowImageView.getHeight() / 2f;
      // Pull-to-refresh turns the arrow back down from 180 to 360 degrees and release-to-refresh
      // turns it up from 0 to 180; any other status applies a zero rotation.
      float fromDegrees = 0f;
      float toDegrees = 0f;
      if (mCurrentStatus == RefreshViewStatus.STATUS_PULL_TO_REFRESH) {
        fromDegrees = 180f;
        toDegrees = 360f;
      } else if (mCurrentStatus == RefreshViewStatus.STATUS_RELEASE_TO_REFRESH) {
        fromDegrees = 0f;
        toDegrees = 180f;
      }
      RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
      animation.setDuration(100);
      // Fill-after keeps the final angle once the 100 ms animation ends.
      animation.setFillAfter(true);
      mArrowImageView.startAnimation(animation);
      isArrowUp = mCurrentStatus == RefreshViewStatus.STATUS_RELEASE_TO_REFRESH;
    }
  }

  /**
   * Other statuses leave the text as it is, such as the refreshing text set by showHeader.
   */
  protected void changeTips() {
    if (mCurrentStatus == RefreshViewStatus.STATUS_PULL_TO_REFRESH) {
      mTipsTextView.setText(R.string.pull_to_refresh);
    } else if (mCurrentStatus == RefreshViewStatus.STATUS_RELEASE_TO_REFRESH) {
      mTipsTextView.setText(R.string.release_to_refresh);
    }
  }

  /**
   * 设定刷新监听
   */
  public void setOnRefreshListener(OnRefreshListener listener) {
    mOnRefreshListener = listener;
  }

  /**
   * 设定加载更多
   */
  public void setOnLoadListener(OnLoadListener listener) {
    mLoadListener = listener;
  }

  /**
   * 完成刷新操作，显示刷新结果
   */
  public void refreshComplete() {
    // 是否处于刷新状态
    if (mCurrentStatus != RefreshViewStatus.STATUS_REFRESHING) {
      // A call when no refresh is running, or a repeated call, does nothing; otherwise the header
      // slides back to mInitScrollY over 500 ms.
      return;
    }
    mArrowImageView.setVisibility(View.VISIBLE);
    mProgressBar.setVisibility(View.GONE);
    mScroller.startScroll(getScrollX(), getScrollY(), 0, mInitScrollY - getScrollY(), REFRESH_FINISHED_DURATION_TIME);
    setState(RefreshViewStatus.STATUS_IDLE);
    invalidate();
  }

  /**
   * 完成加载更多操作，显示加载结果
   */
  public void loadComplete() {
    // The status stays loading through the 500 ms delay, so touches stay blocked and onScroll
    // cannot start another load meanwhile.
    if (mCurrentStatus != RefreshViewStatus.STATUS_LOADING) {
      return;
    }
    postDelayed(new Runnable() {
      @Override public void run() {
        startScroll(mInitScrollY - getScrollY());
        setState(RefreshViewStatus.STATUS_IDLE);
      }
    }, LOADING_REFRESH_DELAY_TIME);
  }

  /**
   * 判断是否到了改变Header状态的位置
   */
  private void changeHeaderViewStatus() {
    // Decides what happens on release: with mInitScrollY 320, a release at scrollY 100 starts a
    // refresh, while a release at 160 or 200 hides the header again and sets idle.
    int scrollY = getScrollY();
    if (scrollY < mInitScrollY / 2) { // 激活刷新事件
      showHeader(scrollY);
    } else { // 隐藏刷新view
      mScroller.startScroll(getScrollX(), scrollY, 0, mInitScrollY - scrollY);
      setState(RefreshViewStatus.STATUS_IDLE);
    }
    invalidate();
  }

  /**
   * 显示刷新view
   */
  private void showHeader(int dy) {
    // Animates from the current offset dy to the header's top padding, the half-header resting
    // position, over 250 ms; e.g. from 100 to 160.
    mScroller.startScroll(getScrollX(), dy, 0, mHeaderView.getPaddingTop() - dy, (int) (REFRESH_FINISHED_DURATION_TIME * 0.5));

    setState(RefreshViewStatus.STATUS_REFRESHING);
    mTipsTextView.setText(R.string.refreshing);
    mArrowImageView.clearAnimation();
    mArrowImageView.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);
  }

  public T getContentView() {
    return mContentView;
  }

  public RefreshViewStatus getCurrentRefreshViewStatus() {
    return mCurrentStatus;
  }

  public View getHeaderView() {
    return mHeaderView;
  }

  public View getFooterView() {
    return mFooterView;
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  /**
   * Starts load-more only when the last item is visible, the list has more items than fit, the
   * scroller's last position is not past mInitScrollY, the finger is not moving down and the
   * layout is idle; the idle check stops repeated scroll callbacks from loading twice.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0 && null != this.mLoadListener) {
      if (!isBottom()) return;
      if (totalItemCount > visibleItemCount && mScroller.getCurrY() <= mInitScrollY && mYOffset <= 0 && mCurrentStatus == RefreshViewStatus.STATUS_IDLE) {
        doLoadMore();
      }
    }
  }

  /**
   * Runs on release; onRefresh is posted 500 ms later, after showHeader's 250 ms animation, and
   * only when the release chose to refresh.
   */
  protected void doRefresh() {
    changeHeaderViewStatus();
    if (mCurrentStatus == RefreshViewStatus.STATUS_REFRESHING && null != mOnRefreshListener) {
      postDelayed(new Runnable() {
        @Override public void run() {
          mOnRefreshListener.onRefresh();
        }
      }, LOADING_REFRESH_DELAY_TIME);
    }
  }

  protected void doLoadMore() {
    if (null == mLoadListener) return;
    // A false return shows no footer and leaves the status idle.
    boolean ret = mLoadListener.onLoadMore();
    if (ret) showFooterView();
  }

  /**
   * Scrolls past mInitScrollY by the footer's height, which is possible because onMeasure counted
   * the footer in the container's height.
   */
  protected void showFooterView() {
    if (mFooterView.getVisibility() != VISIBLE) {
      mFooterView.setVisibility(View.VISIBLE);
    }
    startScroll(mFooterView.getMeasuredHeight());
    setState(RefreshViewStatus.STATUS_LOADING);
  }

  /**
   * Every status change goes through here, repeats from each move included, and the pull listener
   * hears each one.
   */
  final void setState(RefreshViewStatus state) {
    mCurrentStatus = state;
    if (null != mOnPullEventListener) {
      mOnPullEventListener.onPullEvent(mCurrentStatus);
    }
  }

  /**
   * 逻辑上是否要进入刷新状态
   */
  public void beginRefresh(boolean isShowRefresh) {
    // After the first layout the refresh starts at once, with no delay, or not at all when
    // isShowRefresh is false; before it, the request is stored for onLayout.
    if(isFirstDoneShowRefresh){
      if (!isShowRefresh) return;
      // Stops onLayout from acting later, so a following layout cannot undo this refresh position.
      isInOnLayout = false;
      // 滚动到Refresh显示位置
      scrollTo(0, mHeaderEffectiveHeight);
      mTipsTextView.setText(R.string.refreshing);
      mArrowImageView.clearAnimation();
      mArrowImageView.setVisibility(View.GONE);
      mProgressBar.setVisibility(View.VISIBLE);
      // 设置正在刷新状态
      setState(RefreshViewStatus.STATUS_REFRESHING);
      // 刷新数据
      if (null != mOnRefreshListener) {
        mOnRefreshListener.onRefresh();
      }
    }else{
      // Replaces any earlier request; onLayout acts only on the latest one.
      mLogicShowRefresh = new LogicShowRefresh(isShowRefresh, false);
    }
  }
}
