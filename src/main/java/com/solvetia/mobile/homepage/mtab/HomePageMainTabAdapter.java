/*
 * Adapter for the home page's tab strip: tab N stands for the page of the Nth fragment in the
 * ViewPager2's HomePageContainerAdapter, and the item count always follows that adapter. Binding
 * sizes each tab, styles the selected tab apart from the rest and starts a favicon load whose
 * FaviconLoadListener writes the icon's dominant color into tabColorCache by page URL. The
 * selected page's cached color is blended into a gradient mask on every other tab, either at bind
 * time or through postTabColor, which defers applyTabColor to the main handler. Taps select a page
 * and the close button removes one through BrowserTabManager, with each action reported to
 * HomepageStats.
 */
package com.solvetia.mobile.homepage.mtab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.BrowserUiHelpers;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.widget.RecyclerTabLayout;
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerAdapter;
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.AppLogger;
import app.util.ScreenUtil;

import app.util2.MainHandler;

import app.resource2.DominantColorUtil;
import app.resource2.ViewUtils;

import app.browser.window.SessionState;

import app.events.TaggedFailure;

import app.browser.window.BrowserTabManager;
import app.report.HomepageStats;
import app.storage.Page;

import com.bumptech.glide.RequestBuilder;

import core.ImageLoader;

public class HomePageMainTabAdapter extends RecyclerTabLayout.Adapter {
   
   /**
    * Corner radii in GradientDrawable order, an x,y pair for top-left, top-right, bottom-right and
    * bottom-left; only the two right corners are rounded. Built on the first
    * createIndicatorDrawable call.
    */
   public float[] cornerRadii;
   
   public final HomePageContainerAdapter containerAdapter;
   
   public Context context;
   
   public Drawable defaultBackground;
   
   /**
    * Width of the mask view on an unselected tab; selectedTabWidth is its width on the selected
    * tab, and tabWidth is the width of the whole tab.
    */
   public int defaultTabWidth = ScreenUtil.getDimen(R.dimen.dp36);
   
   public int selectedTabWidth = ScreenUtil.getDimen(R.dimen.dp58);
   
   public int tabWidth = ScreenUtil.getDimen(R.dimen.dp136);
   
   public Drawable defaultClose;
   
   public int firstTabLeftMargin = ScreenUtil.getDimen(R.dimen.dp10);
   
   public Drawable defaultIcon;
   
   /**
    * Page URL to tab color, written by FaviconLoadListener and by binding; a URL with no usable
    * color is given placeholderColor.
    */
   public Map<String, Integer> tabColorCache = new HashMap();
   
   /**
    * Dominant color of the default website logo, computed once in the constructor.
    */
   public int placeholderColor;
   
   public RecyclerView recyclerView;
   
   /**
    * Tab drawn as selected; a favicon result or posted color only repaints when its position still
    * equals this.
    */
   public int selectedPosition = 0;
   
   public Drawable selectedBackground;
   
   public Drawable selectedClose;
   
   public Drawable selectedIcon;
   
   public Drawable selectedLayer;
   
   public int tabGap = ScreenUtil.getDimen(R.dimen.dp1);
   
   
   public HomePageMainTabAdapter(Context context, ViewPager2 viewPager, RecyclerView recyclerView) {
      super(viewPager);
      this.context = context;
      this.recyclerView = recyclerView;
      this.selectedBackground = ContextCompat.getDrawable(context, R.drawable.home_page_maintab_bg_selected);
      this.defaultBackground = ContextCompat.getDrawable(this.context, R.drawable.home_page_maintab_bg_default);
      this.selectedLayer = ContextCompat.getDrawable(this.context, R.drawable.home_page_maintab_layer_selected);
      // The pager's adapter must be a HomePageContainerAdapter, since tab count, titles and pages
      // are all read from it.
      this.containerAdapter = (HomePageContainerAdapter) viewPager.getAdapter();
      // Each icon is mutated before tinting, so the selected and default copies of the same
      // resource keep separate tints.
      this.defaultIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_website_logo_default).mutate();
      DrawableCompat.setTint(this.defaultIcon, -1);
      this.selectedIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_website_logo_default).mutate();
      DrawableCompat.setTint(this.selectedIcon, this.context.getResources().getColor(R.color.brand_primary));
      this.selectedClose = this.context.getResources().getDrawable(R.drawable.ic_navigation_close_black).mutate();
      DrawableCompat.setTint(this.selectedClose, ContextCompat.getColor(this.context, R.color.text_main));
      this.defaultClose = this.context.getResources().getDrawable(R.drawable.ic_navigation_close_black).mutate();
      DrawableCompat.setTint(this.defaultClose, -1);
      Bitmap dempstropImg = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_website_logo_default);
      // The bitmap is recycled right after sampling, since only the derived color is kept.
      this.placeholderColor = DominantColorUtil.fromBitmap(dempstropImg);
      dempstropImg.recycle();
   }
   
   @NonNull
   public final GradientDrawable createIndicatorDrawable(ViewHolder holder, Integer color) {
      int maskColor = this.context.getColor(R.color.white_310);
      // The blend weight is the mask color's alpha over 255; for example an alpha of 51 gives 0.2,
      // so the result is 80 percent tab color and 20 percent mask color.
      int mixedColor = ColorUtils.blendARGB(color, maskColor, (float)(((1.0 * (double)Color.alpha(maskColor)) / 255)));
      mixedColor = Color.rgb(Color.red(mixedColor), Color.green(mixedColor), Color.blue(mixedColor));
      int width = holder.maskView.getWidth();
      int height = holder.maskView.getHeight();
      if(this.cornerRadii == null) {
         int cornerRadius = ScreenUtil.getDimen(R.dimen.dp8);
         this.cornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0};
      }
      float[] radiiArr = this.cornerRadii;
      // Three stops, opaque, opaque and fully transparent, so the fade happens over the second
      // half of the gradient.
      int[] colors = new int[]{Color.argb(255, Color.red(mixedColor), Color.green(mixedColor), Color.blue(mixedColor)), Color.argb(255, Color.red(mixedColor), Color.green(mixedColor), Color.blue(mixedColor)), Color.argb(0, Color.red(mixedColor), Color.green(mixedColor), Color.blue(mixedColor))};
      GradientDrawable gradient = new GradientDrawable();
      gradient.setShape(0);
      if(radiiArr != null) {
         gradient.setCornerRadii(radiiArr);
      }
      gradient.setColors(colors);
      // With RIGHT_LEFT the first stop is on the right, so the mask is solid at the right edge and
      // fades out to the left.
      gradient.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
      gradient.setGradientType(0);
      gradient.setSize(width, height);
      return gradient;
   }
   
   /**
    * Returns the fragment's own TaggedFailure, created on first use and refreshed on every call,
    * with name set to the page title and message to the page URL; out-of-range positions give
    * null.
    */
   public final TaggedFailure getTabItem(int position) {
      if(0 <= position && position < this.containerAdapter.getItemCount()) {
         HomePageContainerFragment containerFragment = this.containerAdapter.getFragment(position);
         if(containerFragment.toolbarHelper == null) {
            containerFragment.toolbarHelper = new TaggedFailure();
         }
         TaggedFailure toolbarHelper = containerFragment.toolbarHelper;
         toolbarHelper.name = containerFragment.webPage.getTitle(this.context);
         toolbarHelper.message = containerFragment.webPage.url;
         return toolbarHelper;
      }
      else {
         return null;
      }
   }
   
   /**
    * Defers applyTabColor to the main handler, so the repaint runs after the current call returns.
    */
   public final void postTabColor(Integer tabColor, int position) {
      MainHandler.post(() -> applyTabColor(tabColor, position));
   }

   /**
    * Gives every shown tab other than the selected one its mask in the selected page's color, as
    * long as the tab at position is still the selected one.
    */
   public final void applyTabColor(Integer tabColor, int position) {
      // A color for a tab that is no longer selected is dropped, so a late favicon result cannot
      // repaint the strip in the wrong page's color.
      if (this.selectedPosition != position || this.recyclerView == null || tabColor == null) {
         return;
      }
      for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
         RecyclerView.ViewHolder child = this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));
         // The selected tab is skipped because its mask keeps selectedLayer; only holders
         // currently attached to the RecyclerView are visited.
         if (child instanceof ViewHolder && child.getBindingAdapterPosition() != position) {
            ViewHolder holder = (ViewHolder) child;
            holder.maskView.setBackground(createIndicatorDrawable(holder, tabColor));
         }
      }
   }

   /** The page shown by the tab at position, or null outside the page range. */
   public final Page getTabPage(int position) {
      // Click handlers may pass RecyclerView.NO_POSITION, which is -1, for a holder that is no
      // longer bound; this range check turns it into null.
      if (position < 0 || position >= this.containerAdapter.getItemCount()) {
         return null;
      }
      return this.containerAdapter.getFragment(position).webPage;
   }
   
   @Override
   public int getItemCount() {
      return this.containerAdapter.getItemCount();
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holderBean, int position) {
      RecyclerView.ViewHolder holderBean2 = holderBean;
      ViewHolder holder = (ViewHolder) holderBean2;
      TaggedFailure tabTitle = this.getTabItem(position);
      ViewUtils.setViewVisibility(holder.itemView, 0);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
      // Layout params are only written back when a value differs, which avoids a layout request on
      // every bind; the first tab alone gets firstTabLeftMargin.
      if(position != 0) {
         if(layoutParams.rightMargin != this.tabGap || layoutParams.leftMargin != 0 || layoutParams.width != this.tabWidth) {
            layoutParams.rightMargin = this.tabGap;
            layoutParams.leftMargin = 0;
            layoutParams.width = this.tabWidth;
            holder.itemView.setLayoutParams(layoutParams);
         }
      }
      else if(layoutParams.rightMargin != this.tabGap || layoutParams.leftMargin != this.firstTabLeftMargin || layoutParams.width != this.tabWidth) {
         layoutParams.rightMargin = this.tabGap;
         layoutParams.leftMargin = this.firstTabLeftMargin;
         layoutParams.width = this.tabWidth;
         holder.itemView.setLayoutParams(layoutParams);
      }
      
      AppLogger.instance.d("MainTabAdapter", "selectedPosition:" + this.selectedPosition + "item.title:" + tabTitle.name);
      // A page with an empty title but a URL shows the URL, for example a page still loading.
      String title = (TextUtils.isEmpty(tabTitle.name) && !TextUtils.isEmpty(tabTitle.message)) ? tabTitle.message : tabTitle.name;
      holder.title.setText(title);
      Drawable tabIcon = this.defaultIcon;
      // The color comes from the selected tab's URL, not this tab's, so every unselected tab's
      // mask shows the selected page's color.
      TaggedFailure selectedTabTitle = this.getTabItem(this.selectedPosition);
      Integer tabColor = tabColorCache.get(selectedTabTitle.message);
      Drawable tabCloseIcon = this.defaultClose;
      GradientDrawable maskViewBG;
      ViewGroup.LayoutParams layoutParams1;
      if(this.selectedPosition == position) {
         holder.title.setTextColor(this.context.getResources().getColor(R.color.text_main));
         holder.container.setBackground(this.selectedBackground);
         tabIcon = this.selectedIcon;
         tabCloseIcon = this.selectedClose;
         layoutParams1 = holder.maskView.getLayoutParams();
         if(layoutParams1.width != this.selectedTabWidth) {
            layoutParams1.width = this.selectedTabWidth;
            holder.maskView.setLayoutParams(layoutParams1);
         }
         holder.maskView.setBackground(this.selectedLayer);
         // A missing or zero cached color is replaced by placeholderColor in the cache, so the
         // next bind finds a value until a favicon result overwrites it.
         if(tabColor != null && tabColor != 0) {
            postTabColor(tabColor, selectedPosition);
         }
         else {
            tabColorCache.put(selectedTabTitle.message, placeholderColor);
            postTabColor(placeholderColor, selectedPosition);
         }
         holder.closeButton.setVisibility(View.VISIBLE);
      }
      else {
         // Same color rule as the selected branch, but the mask is painted directly at bind time
         // instead of being posted.
         if(tabColor != null && tabColor != 0) {
            maskViewBG = createIndicatorDrawable(holder, tabColor);
            holder.maskView.setBackground(maskViewBG);
         }
         else {
            tabColorCache.put(selectedTabTitle.message, placeholderColor);
            maskViewBG = createIndicatorDrawable(holder, placeholderColor);
            holder.maskView.setBackground(maskViewBG);
         }
         holder.closeButton.setVisibility(View.GONE);
         holder.title.setTextColor(-1);
         layoutParams1 = holder.maskView.getLayoutParams();
         if(layoutParams1.width != this.defaultTabWidth) {
            layoutParams1.width = this.defaultTabWidth;
            holder.maskView.setLayoutParams(layoutParams1);
         }
         holder.container.setBackground(this.defaultBackground);
      }
      // The title ends where the mask (and, on the selected tab, Close) begins.
      holder.container.setPaddingRelative(holder.container.getPaddingStart(), 0, holder.maskView.getLayoutParams().width, 0);
      
      // A tab with an empty URL shows the default icon, and if selected it repaints the others
      // with the placeholder color, since no favicon will be loaded.
      if(SessionState.isEmptyUrl(tabTitle.message)) {
         holder.icon.setImageDrawable(tabIcon);
         if(this.selectedPosition == position) {
            this.postTabColor(this.placeholderColor, position);
         }
      }
      else {
         String webUrl = tabTitle.message;
         ImageView iconView = holder.icon;
         // The favicon is requested from a public favicon service with the page URL appended as is
         // and a size of 64; the tab's current icon is both the placeholder and the error image.
         RequestBuilder<Drawable> tabRequestBuilder = ImageLoader.with(this.context).load("https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=" + webUrl + "&size=64").placeholder(tabIcon).error(tabIcon);
         // The listener keeps the bind-time position, and applyTabColor drops its color if
         // selection has moved by the time it arrives.
         FaviconLoadListener listener = new FaviconLoadListener(this, webUrl, position);
         // Replaces any earlier listeners with this one
         tabRequestBuilder = tabRequestBuilder.listener(listener);
         // The favicon is center-cropped and then given 8 dp rounded corners.
         tabRequestBuilder.transform(new CenterCrop(), new RoundedCorners(BrowserUiHelpers.dpToPx(8.0F))).into(iconView);
      }
      holder.closeIcon.setBackground(tabCloseIcon);
      // The close button closes the tab's page.
      holder.closeButton.setOnClickListener(v -> {
         // The position is read when clicked, so the close acts on the page the holder shows now;
         // the title sent to the stats report is the one captured at bind time.
         int tabPosition = holder.getBindingAdapterPosition();
         Page page = getTabPage(tabPosition);
         if (page != null) {
            BrowserTabManager.getInstance().removePage(page);
            HomepageStats.reportTabClick("close", tabTitle.name, getItemCount());
         }
      });
      // Stores the bind-time position, which the tap handler below reads back.
      holder.itemView.setTag(position);
      // A tap selects the tab's page. The position comes from the tag written above.
      holder.itemView.setOnClickListener(v -> {
         Page page = getTabPage((Integer) v.getTag());
         if (page != null) {
            BrowserTabManager.getInstance().selectPage(page);
            HomepageStats.reportTabClick("other_tab", tabTitle.name, getItemCount());
         }
      });
   }
   
   @Override
   @NonNull public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false so the RecyclerView itself adds the view.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_main_tab_item, parent, false);
      return new ViewHolder(view);
   }

   
   /**
    * Holds the views of one tab and its animations; fadeInAnimator runs from 0 to 1 over 40 ms
    * with a decelerating curve and is started by TabAnimationListener.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
      public View container;
      public View closeButton;
      public TextView title;
      public ImageView icon;
      public ImageView closeIcon;
      public ValueAnimator fadeInAnimator;
      public Animation slideDownAnimation;
      public View maskView;
   
      public ViewHolder(@NonNull View itemView) {
         super(itemView);
         this.container = itemView.findViewById(R.id.container);
         this.title = itemView.findViewById(R.id.tv_title);
         this.icon = itemView.findViewById(R.id.iv_icon);
         this.closeIcon = itemView.findViewById(R.id.iv_close);
         this.closeButton = itemView.findViewById(R.id.btn_close);
         this.maskView = itemView.findViewById(R.id.mask_view);
         this.fadeInAnimator = ValueAnimator.ofFloat(0, 1);
         this.fadeInAnimator.setInterpolator(new DecelerateInterpolator());
         this.fadeInAnimator.setDuration(40L);
         // The slide-up animation is loaded through the activity found from the item view's
         // context and shortened to 80 ms.
         Animation slideUpAnimation = AnimationUtils.loadAnimation(DataAndContextHelpers.findActivity(itemView.getContext()), R.anim.bottom_tab_up);
         slideUpAnimation.setDuration(80L);
         this.slideDownAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.bottom_tab_down);
      }
   }
   
}
