/*
 * Renders one parsed ad into a host ViewGroup and tracks its exposure and clicks. show creates a
 * full-size layer in the container and calls doShow, which either draws the first video or first
 * image into that layer or, when rendering is pending or the overlay is disabled, only watches and
 * binds the container. Once the media appears, scroll and layout listeners re-check visibility;
 * the first check that passes reports the show and removes both listeners. A click is reported and
 * handed to the listener only after exposure, and subclasses add their own views in renderView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.strategy.R;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MobiusAdRenderer {
	/**
	 * Held weakly so the renderer never keeps an activity alive; show returns without effect once
	 * the context is gone.
	 */
	public WeakReference<Context> contextRef;  //上下文
	public ViewGroup container;  //广告视图容器
	/**
	 * Full-size layer created by show; the image, video, logo and any subclass views all go into
	 * it. It stays null on the pending or overlay-disabled path.
	 */
	public RelativeLayout rootLayout;
	public MobiusAdListener listener;  //广告监听器
	public ExtractResult adInfo;  //广告数据
	/**
	 * Flips to true at most once, and handleClick ignores clicks until then.
	 */
	public boolean exposed;   //是否曝光
	/**
	 * Either this flag or isOverlayDisabled makes show skip the layer and doShow skip drawing,
	 * leaving only exposure tracking and click binding on the container.
	 */
	public boolean isPendingRender = false;
	public boolean isOverlayDisabled = false;
	/**
	 * Only set by the first constructor; when true, the image path skips binding click listeners.
	 */
	public boolean isVideo = false;
	/**
	 * Both tree listeners re-run checkExposure on every scroll and global layout until the first
	 * successful check removes them.
	 */
	public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			checkExposure();
		}
	};
	
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			checkExposure();
		}
	};
	
	/**
	 * Same binding as bindClickListeners, but on a caller-supplied view. The touch recorder is
	 * attached only when the cache holds an item for this ad's footer and subtitle.
	 */
	public void bindClick(View adView) {
	    if (adView != null) {
			final AdExtraInfo listener = new AdExtraInfo();
			AdItem item = AdCacheManager.getInstance().getAd(adInfo.getFooter(), adInfo.getSubtitle());
			if (item != null) {
				item.setExtraInfo(listener);
				adView.setOnTouchListener(listener);
			}
			adView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handleClick();
					// AdClickHandler runs on every click, even before exposure; only the report
					// and the listener callback wait for exposure.
					AdClickHandler.getInstance().handleClick(getContext(), adInfo);
				}
			});
		}
	}
	
	/**
	 * 处理点击事件
	 */
	public final void handleClick() {
		if (!exposed) {
			return;
		}
		// 上报点击
		reportClick();
		if (listener != null) {
			MainThreadExecutor.getInstance().post(new Runnable() {
				@Override
				public void run() {
					listener.onAdClicked();
				}
			});
		}
	}
	
	public void show(@NonNull ExtractResult adInfo) {
		// A null or collected context stops everything here, so no error callback is sent in that
		// case.
		if (this.contextRef == null || this.contextRef.get() == null) {
			return;
		}
		
		if (!isPendingRender && !isOverlayDisabled) {
			this.rootLayout = new RelativeLayout(this.contextRef.get());
			// -1 is MATCH_PARENT, so the layer fills the container in both directions.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
			this.container.addView(this.rootLayout, params);
		}
		
		setAdInfo(adInfo);
		doShow();
	}
	
	@Nullable
	public Context getContext() {
		return contextRef != null ? contextRef.get() : null;
	}
	
	/**
	 * 检查是否有曝光
	 */
	public final void checkExposure() {
		// Reporting happens only on the first visible check; later calls find exposed already true
		// and do nothing.
		if (isVisible(container) && !exposed) {
			exposed = true;
			// 上报曝光
			reportExposure();
			if (listener != null) {
				MainThreadExecutor.getInstance().post(new Runnable() {
					@Override
					public void run() {
						listener.onAdShow();
					}
				});
			}
			
			// Removing both listeners after the first exposure stops further visibility checks on
			// every scroll and layout.
			container.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
			container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
	}
	
	public final void reportClick() {
		if (adInfo != null) {
			DownloadTracker.getInstance().reportClick(adInfo.getFooter(), adInfo.getSubtitle());
		}
	}
	
	public final void reportExposure() {
		if (adInfo != null) {
			DownloadTracker.getInstance().reportShow(adInfo.getFooter(), adInfo.getSubtitle());
		}
	}
	
	/**
	 * 渲染广告内容
	 */
	public abstract void renderView();
	
	
	/**
	 * 显示
	 */
	public final void doShow() {
		// 确保视图对象不为空
		try {
			if (container == null) {
				onError(1001, "广告视图不存在");
				return;
			}
			
			if (adInfo == null) {
				onError(1005, "广告内容不存在");
				return;
			}
			
			// This path returns before any media is drawn, so renderView and the ad logo are never
			// called for it.
			if (isPendingRender || isOverlayDisabled) {
				container.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
				container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				bindClickListeners();
				return;
			}
			
			//如果广告内容存在
			if (adInfo.getCount() == 4) { //视频广告
				List<VideoAdData> videos = adInfo.getItems();
				if (videos == null || videos.size() == 0 || videos.get(0) == null) {
					onError(1002, "广告资源错误");
					return;
				}
				
				VideoAdData video = videos.get(0);
				// The player draws into rootLayout, so this path needs show to have created the
				// layer.
				VideoAdPlayer player = new VideoAdPlayer(contextRef.get(), rootLayout, adInfo);
				player.playVideo(video, new VideoAdPlayer.VideoAdListener() {
					@Override
					public void onVideoStart() { //开始播放
						// Exposure watching starts only once playback begins, so a video that
						// never starts is never reported as shown.
						container.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
						container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
						checkExposure();
						renderView();
						bindClicksStatic(MobiusAdRenderer.this);
						addAdLogoStatic(MobiusAdRenderer.this);
					}
					
					@Override
					public void onVideoComplete() { //播放完成
					}
					
					@Override
					public void onVideoError(int code, String msg) { //播放失败
						onError(code, msg);
					}
				});
				
			} else { //图片广告
				List<String> imgs = adInfo.getTags();
				// Only the first tag is used as the image URL; an empty first entry is reported as
				// 1002, just like an empty list.
				if (imgs == null || imgs.size() == 0 || TextUtils.isEmpty(imgs.get(0))) {
					onError(1002, "广告资源错误");
					return;
				}
				loadImage(imgs.get(0));
			}
		} catch (Exception e) {
			// Also catches failures from the video player's setup, which then reach the listener
			// only as this log line.
			LogHelper.error("MobiusAd", "exception = " + e.toString());
		}
	}
	
	public final void bindClickListeners() {
		if (container != null) {
			final AdExtraInfo listener = new AdExtraInfo();
			AdItem item = AdCacheManager.getInstance().getAd(adInfo.getFooter(), adInfo.getSubtitle());
			if (item != null) {
				item.setExtraInfo(listener);
				container.setOnTouchListener(listener);
			}
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handleClick();
					AdClickHandler.getInstance().handleClick(getContext(), adInfo);
				}
			});
		}
	}
	
	/**
	 * Always delivered through the main-thread executor, whatever thread reports the failure.
	 */
	public void onError(final int errorCode, final String errorMsg) {
		if (this.listener != null) {
			MainThreadExecutor.getInstance().post(new Runnable() {
				@Override
				public void run() {
					MobiusAdRenderer.this.listener.onAdError(errorCode, errorMsg);
				}
			});
		}
	}
	
	/**
	 * 广告视图可见宽度完整且可见高度不少于一半时视为可见
	 *
	 * @param view 广告视图
	 * @return 是否可见
	 */
	public final boolean isVisible(View view) {
		if (view == null) {
			return false;
		}
		
		boolean visible = false;
		Rect rect = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is on screen, which
		// short-circuits the size checks.
		if (view.getGlobalVisibleRect(rect) && rect.width() >= view.getMeasuredWidth()) {
			if (rect.height() >= view.getMeasuredHeight() / 2) {
				visible = true;
			}
		}
		
		return visible;
	}
	
	/**
	 * 添加图片广告或者图片广告内容
	 *
	 * @param resp 图片响应
	 */
	public final void renderImage(HttpResponse resp) {
		try {
			// Any throw here, including an empty or null response, is caught below and reported as
			// 1003.
			byte[] bytes = resp.getBytes();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(bitmap);
			// FIT_XY stretches the bitmap to the container's full size without keeping its aspect
			// ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			rootLayout.addView(imageView, params);
		} catch (Throwable e) {
			LogHelper.verbose("MobiusAd", "加载图片错误", e);
			onError(1003, "广告资源图片加载失败");
		}
	}
	
	/**
	 * 添加广告标识
	 */
	public final void addAdLogo() {
		// Places the logo bottom-end, 50 dp wide, with 8 dp margins, above whatever was added to
		// rootLayout earlier.
		ImageView logo = new ImageView(getContext());
		logo.setImageResource(R.drawable.mobius_ad_logo);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.width = DensityUtils.dp2px(getContext(), 50.0F);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 8.0F);
		layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 8.0F);
		rootLayout.addView(logo, layoutParams);
	}
	
	/**
	 * The fetch result arrives on an unknown thread; success is posted to the container's thread
	 * because views may only be changed there.
	 */
	public final void loadImage(final String url) {
		HttpFetcher.request(url, "", new ResponseCallback() {
			@Override
			public void onResponse(final HttpResponse response) {
				if (HttpResponse.ResponseStatus.OK == response.getStatus()) {
					container.post(new Runnable() {
						@Override
						public void run() {
							// Order matters: the image is added first, then exposure is checked,
							// then subclass views and the logo are layered on top.
							renderImage(response);
							container.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
							container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
							checkExposure();
							renderView();
							if (!isVideoStatic(MobiusAdRenderer.this)) {
								bindClicksStatic(MobiusAdRenderer.this);
							}
							addAdLogoStatic(MobiusAdRenderer.this);
						}
					});
				} else { //请求错误
					LogHelper.verbose("MobiusAd", "请求图片错误");
					onError(1003, "广告资源图片加载失败");
				}
			}
		});
	}
	
	
	/**
	 * 设置广告信息
	 *
	 * @param adInfo 广告信息
	 */
	public void setAdInfo(ExtractResult adInfo) {
		this.adInfo = adInfo;
	}
	
	/**
	 * Used for normal rendering with isOverlayDisabled left false; the isVideo flag only affects
	 * click binding on the image path.
	 */
	public MobiusAdRenderer(boolean isVideo, Context context, ViewGroup container, MobiusAdListener listener) {
		contextRef = new WeakReference<>(context);
		this.container = container;
		this.listener = listener;
		this.isVideo = isVideo;
	}
	
	/**
	 * Used for the pending or overlay-disabled path; isVideo stays false.
	 */
	public MobiusAdRenderer(Context context, ViewGroup container, MobiusAdListener listener,
	                    boolean isOverlayDisabled) {
		contextRef = new WeakReference<>(context);
		this.container = container;
		this.listener = listener;
		this.isOverlayDisabled = isOverlayDisabled;
	}
	
	/**
	 * Static forwarders that run the same-named instance methods on the given renderer.
	 */
	public static void checkExposure(MobiusAdRenderer ad) {
		ad.checkExposure();
	}
	
	public static void renderImage(MobiusAdRenderer ad, HttpResponse response) {
		ad.renderImage(response);
	}
	
	public static void bindClicksStatic(MobiusAdRenderer ad) {
		ad.bindClickListeners();
	}
	
	public static void addAdLogoStatic(MobiusAdRenderer ad) {
		ad.addAdLogo();
	}
	
	public static boolean isVideoStatic(MobiusAdRenderer ad) {
		return ad.isVideo;
	}
	
	public static void triggerClick(MobiusAdRenderer ad) {
		ad.handleClick();
	}
	
	public static MobiusAdListener getListener(MobiusAdRenderer ad) {
		return ad.listener;
	}
}
