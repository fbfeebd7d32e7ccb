/*
 * Shows a full-screen, swipeable viewer for a drive folder's images, starting from the file passed
 * in the launch intent. loadFiles lists the sibling images on a background task. If that list is
 * late, previewRunnable shows the opened file alone after one second. PreviewAdapter keeps one
 * PageState per file. For each page, instantiateItem renders a saved, cached or local copy if one
 * exists; otherwise it loads a small remote image through Glide and asks the repository to fetch
 * the file. The Glide listeners, the click handlers and updateProgress all read and write the same
 * PageState objects. updateProgress and updateButtons turn that state into the fetch-origin text
 * and the visibility of the close button.
 */
package com.solvetia.mobile.xpan

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.EGL14
import android.opengl.GLES10
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.account.AccountUtil
import app.alrenex.ActionRunnable
import pan.task.CallbackUtils
import com.android.billingclient.api.BrowserUiHelpers
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.wellenix.uikit.loading.LoadingView
import com.wellenix.uikit.permission.PermissionRequester
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.xpan.image.HackyViewPager
import com.solvetia.mobile.xpan.image.PhotoView
import com.solvetia.mobile.xpan.image.subscaleview.SubsamplingScaleImageView
import xpan.file.DriveManager
import xpan.file.FileHelper
import app.service.PermissionActionRunner
import core.GlideRequests
import core.ImageLoader
import app.image.SecureImageUrl
import app.util2.MainHandler
import app.xpan.ui.ToolbarToggleListener
import app.drive.QueryBuilder
import com.bumptech.glide.request.RequestListener as ImageRequestListener
import app.resource2.NotchScreenUtil
import app.resource2.setMargins
import app.resource.ShareStatus
import source.UriImageSource
import com.bumptech.glide.request.target.DrawableImageViewTarget as DrawableViewTarget
import com.bumptech.glide.request.target.Target as Target2
import app.task4.MainThreadTaskRunner
import com.bumptech.glide.request.transition.Transition
import com.wellenix.common.XLRequestBuilder
import app.util.AppLogger
import app.util.BitmapUtils
import app.util.NetworkUtil
import app.util.ScreenUtil
import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.Locale
import java.util.Objects
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import kotlin.math.abs

/**
 * Hosts the pager and the toolbar views. It also listens to its own button clicks and page
 * changes, so onPageSelected is the point where the title, the restore button and the progress
 * display are refreshed for the new page.
 */
open class XPanPhotoViewActivity : BaseActivity(), View.OnClickListener,
    ViewPager.OnPageChangeListener {

    companion object {
        private const val TAG = "XPanPhotoViewActivity"

        /**
         * This zero is used in several ways: as the start position, as the pager's offscreen
         * limit, as the value that PageState.reset writes into progress, and as the page passed to
         * onPageSelected for single-item or first-item lists.
         */
        const val defaultIndex = 0

        /**
         * Writes the file into the shared image collection. On API 29 and later it inserts a
         * MediaStore row under DCIM, streams the bytes in, and then clears the pending flag. If
         * that path is not taken, or the insert returns null, it falls back to the older
         * insertImage call with the file path. Either way it finishes by broadcasting a media scan
         * request for the file's own path.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun saveToGallery(activity: XPanPhotoViewActivity, file: File, xFile: XFile) {
            var uri: Uri? = null
            if (Build.VERSION.SDK_INT >= 29) {
                val values = ContentValues()
                values.put("_display_name", file.name)
                values.put("mime_type", xFile.mimeType)
                values.put("relative_path", Environment.DIRECTORY_DCIM)
                // The pending flag keeps the new row hidden while the bytes are copied; the update
                // on the later lines clears it once the copy has finished.
                values.put("is_pending", 1)
                uri = activity.applicationContext.contentResolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    val resolver = activity.applicationContext.contentResolver
                    resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
                    values.clear()
                    values.put("is_pending", 0)
                    resolver.update(uri, values, null, null)
                }
            }
            // uri is still null both below API 29 and when the insert above failed, so each of
            // these cases ends in the legacy insert.
            if (uri == null) {
                MediaStore.Images.Media.insertImage(
                    activity.applicationContext.contentResolver,
                    file.absolutePath,
                    file.name,
                    null
                )
            }
            val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            intent.data = Uri.fromFile(file)
            activity.applicationContext.sendBroadcast(intent)
        }

        /**
         * Shows or hides the toolbar for the given page. It records the hidden flag that
         * updateButtons reads, so the fetch-origin and close buttons disappear together with the
         * toolbar. The restore button only follows the toolbar when hasShareLink is true for the
         * current file; otherwise it stays GONE.
         */
        @JvmStatic
        fun setToolbarVisibility(activity: XPanPhotoViewActivity, visibility: Int, position: Int) {
            activity.hidden = visibility == View.GONE
            activity.backButton.visibility = visibility
            activity.titleView.visibility = visibility
            val xFile = activity.adapter.getFile(activity.viewPager.currentItem)
            activity.restoreButton.visibility = if (activity.hasShareLink(xFile)) visibility else View.GONE
            // A collect button that is INVISIBLE is left untouched, so that state outlasts any
            // toolbar toggle; any other visibility follows the toolbar.
            if (activity.collectButton.visibility != View.INVISIBLE) {
                activity.collectButton.visibility = visibility
            }
            activity.updateButtons(position)
            activity.fetchOriginButton.visibility
        }

        /**
         * Builds the cache file name from the file name and the hash of the file id.
         */
        @JvmStatic
        fun buildCacheFile(dir: String, xFile: XFile, renameIfExists: Boolean): File {
            val name = xFile.name
            val lastIndexOf = name.lastIndexOf(".")
            var cacheName = ""
            // The file id's hash goes in before the extension, which keeps the dot. For example,
            // "cat.jpg" with an id hash of 12345 becomes "cat_12345_.jpg". A negative hash just
            // adds a minus sign.
            if (lastIndexOf >= 0) {
                cacheName = name.substring(0, lastIndexOf) + "_" + xFile.id.hashCode() + "_" + name.substring(lastIndexOf)
            } else {
                // A name without a dot gets the hash as a prefix instead, so "README" becomes
                // "12345_README".
                cacheName = xFile.id.hashCode().toString() + "_" + name
            }
            var file = File(dir, cacheName)
            // With renameIfExists set, an existing file is not reused. The new name is the current
            // time in milliseconds plus "_" plus the plain file name, with no hash.
            if (file.exists() && renameIfExists) {
                file = File(dir, System.currentTimeMillis().toString() + "_" + xFile.name)
            }
            return file
        }
    }

    lateinit var viewPager: HackyViewPager
    lateinit var titleView: TextView
    lateinit var fetchOriginButton: TextView
    lateinit var backButton: View
    lateinit var restoreButton: View
    lateinit var collectButton: View
    lateinit var progressCloseButton: View

    /**
     * Created in onCreate before loadFiles runs. The static helpers and the callbacks reach pages
     * through this field.
     */
    lateinit var adapter: PreviewAdapter
    var file: XFile? = null
    /**
     * Points to "xpan_image_cache" under the app cache directory. instantiateItem looks for
     * per-file cache copies here, using buildCacheFile names.
     */
    lateinit var imageCacheDir: File

    /**
     * True while the toolbar is hidden; updateButtons then forces the fetch-origin and close
     * buttons to GONE whatever the page state says.
     */
    var hidden = false
    /**
     * Cleared the first time updateButtons finds the fetch-origin button visible; this code only
     * ever writes it.
     */
    var firstLoad = true
    /**
     * A value of -2 means no jump is pending. loadFiles sets it to the target index only between
     * notifyDataSetChanged and setCurrentItem, so instantiateItem can skip loading pages that are
     * far from that target.
     */
    var pendingPosition = -2

    /**
     * Builds one page per file. The files list and the states list are kept parallel: state i
     * belongs to file i, and states only change when setFiles replaces the list.
     */
    inner class PreviewAdapter : PagerAdapter() {

        @JvmField
        var files: List<XFile?>? = null
        /**
         * Holds one PageState per entry of files. Each entry carries a page's progress, error text
         * and cached drawable across page recreation, until setFiles is called again.
         */
        @JvmField
        val states = java.util.ArrayList<PageState>()
        /**
         * Normally -1. refreshCurrentPage sets it to a page index for the length of one
         * notifyDataSetChanged call, so that getItemPosition marks only that page for rebuild.
         */
        @JvmField
        var currentPosition = -1
        @JvmField
        val activity = this@XPanPhotoViewActivity

        /**
         * Replacing the list always throws away every earlier PageState and creates a fresh one
         * per entry, including null entries. A null list leaves both lists empty, and getCount
         * then returns 0.
         */
        fun setFiles(list: List<XFile?>?) {
            states.clear()
            files = list
            if (files != null) {
                var i = 0
                val len = files!!.size
                while (i < len) {
                    states.add(PageState())
                    i++
                }
            }
        }

        /**
         * Returns null when there is no list or the position is at or past its end, so callers can
         * pass viewPager.currentItem before the list arrives.
         */
        fun getFile(position: Int): XFile? {
            if (files != null && position < files!!.size) {
                return files!![position]
            }
            return null
        }

        /**
         * Same bounds rule as getFile, but checked against states. That list stays empty until
         * setFiles receives a non-null list.
         */
        fun getState(position: Int): PageState? {
            return if (states.size > position) states[position] else null;
        }

        override fun getCount(): Int {
            return if (files == null) 0 else files!!.size
        }

        override fun isViewFromObject(view: View, key: Any): Boolean {
            return view == key;
        }

        /**
         * The tag read here is the page index that instantiateItem stored. When it matches
         * currentPosition, POSITION_NONE makes the pager destroy this view and call
         * instantiateItem again. Untagged placeholder views, and all other pages, fall through to
         * the default result.
         */
        override fun getItemPosition(`object`: Any): Int {
            val posObj = (`object` as View).getTag()
            if (posObj != null) {
                val position = posObj as Int
                AppLogger.target.d(TAG + ".Adapter", " get item position : " + position)
                if (currentPosition == position) {
                    return POSITION_NONE
                }
            }
            return super.getItemPosition(`object`)
        }

        /**
         * Dropping the cached drawable means that, when the page is built again, its Glide request
         * has no placeholder and no error image left over from the earlier view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            AppLogger.target.d(TAG + ".Adapter", "destroyItem + pos =" + position)
            container.removeView(o as View)
            val state = getState(position) ?: return
            state.drawable = null
        }

        /**
         * Builds a page and decides how to fill it. A file already on disk is rendered directly.
         * Otherwise an error tip is shown once through a page refresh, or else a small remote
         * image is loaded and a file fetch is started. The page index is stored as the view's tag
         * for getItemPosition.
         */
        override fun instantiateItem(container: ViewGroup, pos: Int): Any {
            if (pendingPosition != -2) {
                // While a jump is pending, a page more than one step from the target gets an
                // empty, untagged layout and no load. For example, with pendingPosition 10, page 0
                // is skipped, while pages 9, 10 and 11 load normally.
                if (abs(pendingPosition - pos) > 1) {
                    AppLogger.target.d(TAG + ".Adapter", "need destroy instantiateItem + pos =" + pos)
                    val inflate = LayoutInflater.from(container.context)
                        .inflate(R.layout.layout_xpan_photo_view, container, false)
                    return inflate
                }
            }
            AppLogger.target.d(TAG + ".Adapter", "instantiateItem + pos =" + pos)
            val layout = LayoutInflater.from(container.context)
                .inflate(R.layout.layout_xpan_photo_view, container, false)
            layout.setTag(pos);
            val loadingView = layout.findViewById<LoadingView>(R.id.album_preview_loading_view)
            val imageContainer = layout.findViewById<ViewGroup>(R.id.album_preview_container)

            val state = states[pos];
            // PageState does not override equals, so indexOf finds this same instance, and index
            // equals pos. The check below therefore only guards against a state list that is
            // longer than files.
            val index = states.indexOf(state);
            if (files != null && index < files!!.size && index != -1) {
                val xFile = files!![index]
                if (xFile != null) {
                    // When offline, the page's state gets a one-time error text, and
                    // updateProgress shows it on the fetch-origin button.
                    if (!NetworkUtil.isNetworkConnected()) {
                        state.errorText =
                            this@XPanPhotoViewActivity.resources.getString(R.string.net_work_connect_fail);
                        this@XPanPhotoViewActivity.updateProgress(xFile);
                    }
                    hideLoading(loadingView);

                    var noFix: File? = null
                    // A result of 0 means the read permission is granted. Only then is a copy in
                    // the public save directory looked for, under the same name that
                    // buildCacheFile gives the private cache.
                    if (this@XPanPhotoViewActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        noFix = buildCacheFile(BitmapUtils.getSaveDirPath(), xFile, false)
                    }

                    val cacheFile = buildCacheFile(this@XPanPhotoViewActivity.imageCacheDir.path, xFile, false)
                    // An empty cache file is deleted here so that the exists() check below cannot
                    // choose it as a renderable copy.
                    if (cacheFile.exists() && cacheFile.length() == 0L) {
                        cacheFile.delete()
                    }

                    val localFile = FileHelper.getLocalFile(xFile)
                    var renderFile = noFix
                    // Order of preference: the saved copy if it is non-empty, then the app cache
                    // copy, then the file that FileHelper reports as local. If none exists,
                    // renderFile ends up null and the remote branch runs.
                    if (renderFile == null || !renderFile.exists() || renderFile.length() <= 0) {
                        if (cacheFile.exists()) {
                            renderFile = cacheFile;
                        } else if (localFile != null && localFile.exists()) {
                            renderFile = localFile;
                        } else {
                            renderFile = null
                        }
                    }

                    // Becomes true once the page has been handled without a remote load, either by
                    // rendering a file or by triggering the error tip. It stays false only when
                    // the thumbnail and fetch path below must run.
                    var flag = false;
                    if (renderFile != null) {
                        flag = true;
                        // While no original download is in progress, a page with a file on disk
                        // counts as complete. Progress is set to 100 and showText to false, which
                        // hides the fetch-origin button when this page is current.
                        if (!state.loading) {
                            state.showText = false;
                            state.progress = 100;
                            state.loadStart = 0
                            state.loading = false
                            if (this@XPanPhotoViewActivity.viewPager.currentItem == index) {
                                this@XPanPhotoViewActivity.updateProgress(xFile);
                            }
                        }
                        val uri = Uri.fromFile(renderFile);

                        // A page is treated as a GIF if the file name ends in ".gif" (ignoring
                        // case) or if the mime type is "image/gif" (ignoring case).
                        var isGif = renderFile.name.lowercase(Locale.getDefault()).endsWith(".gif")
                        if (!isGif) {
                            isGif = "image/gif".equals(xFile.mimeType, true);
                        }

                        // GIFs go through loadImage into a PhotoView with an empty size key, so
                        // the listener only tags the view. Other images use the subsampling view,
                        // which decodes the file from its URI; its load listener is given the
                        // start time and the view.
                        if (isGif) {
                            imageContainer.removeAllViews()
                            val photoView = PhotoView(imageContainer.context, null)
                            imageContainer.addView(photoView, -1, -1)
                            loadImage(state, photoView, loadingView, xFile, uri, "")
                        } else {
                            val startTime2 = SystemClock.uptimeMillis()
                            imageContainer.removeAllViews()
                            val view = SubsamplingScaleImageView(imageContainer.context, null);
                            imageContainer.addView(view, -1, -1);

                            Objects.requireNonNull(uri, "Uri must not be null")
                            view.setImage(UriImageSource(uri));
                            view.setOnImageEventListener(
                                ScaleImageLoadListener(
                                    this,
                                    startTime2,
                                    view
                                )
                            )
                        }
                    } else {
                        // With no file on disk and an error waiting, the current page is rebuilt
                        // once, and tipShown makes sure this happens only once. On the rebuild,
                        // tipShown is already set, so the page falls through to the remote load
                        // below.
                        if (!TextUtils.isEmpty(state.errorText) && !state.tipShown) {
                            state.tipShown = true;
                            this@XPanPhotoViewActivity.refreshCurrentPage()
                            flag = true
                        }
                    }

                    if (!flag) {
                        val mediaUrl = FileHelper.getMediaUrl(xFile, "SIZE_SMALL");
                        // Prefers the small media URL from FileHelper, and falls back to the
                        // file's thumbnail link when that URL is empty.
                        val mediaUri =
                            if (TextUtils.isEmpty(mediaUrl)) xFile.thumbnailLink else mediaUrl;

                        if (loadingView != null) {
                            loadingView.playAnimation()
                            loadingView.visibility = View.VISIBLE
                        }

                        val activity = imageContainer.context;
                        imageContainer.removeAllViews()

                        val photoView = PhotoView(imageContainer.context, null)
                        imageContainer.addView(photoView, -1, -1)
                        if (!TextUtils.isEmpty(mediaUri) && activity != null) {
                            var flag2 = true
                            // Skips the Glide request when the host activity is finishing,
                            // destroyed, or has no active window. The fetchFile call below still
                            // runs in that case.
                            if (activity is Activity) {
                                if (activity.isFinishing || activity.isDestroyed || activity.window == null || !activity.window.isActive
                                ) {
                                    flag2 = false
                                }
                            }
                            if (flag2) {
                                // The small image is requested with the SIZE_SMALL key. Its
                                // listener stores the result as the page's placeholder drawable,
                                // and it does not replace an image that has already been shown on
                                // this view.
                                val glideRequest = Glide.with(activity) as GlideRequests
                                val imageUrl = SecureImageUrl(mediaUri!!, xFile, "SIZE_SMALL")
                                val requestBuilder = glideRequest.asDrawable()
                                requestBuilder.load(imageUrl)
                                val xLRequestBuilder = requestBuilder.applyCircleCrop()
                                val listener = createLoadListener(state, photoView, loadingView, xFile, "SIZE_SMALL")
                                xLRequestBuilder.listener(listener)
                                xLRequestBuilder.into(photoView)
                            }
                        }

                        // The repository fetch for this file runs whether or not the Glide request
                        // above was started. Its result goes to ImageLoadCallback together with
                        // this page's state and views.
                        val imageLoadCallback = ImageLoadCallback(
                            this,
                            state,
                            photoView,
                            loadingView
                        );
                        val mFileRepository = DriveManager.getRepository();
                        val mSpace = xFile.space
                        val id = xFile.id
                        mFileRepository.fetchFile(mSpace, id, 2, "CONSUME", "", imageLoadCallback)
                    }
                }
            }

            // Tapping the page's image view toggles the toolbar for this page index. If the
            // container has no child, no listener is attached.
            imageContainer.getChildAt(0)?.setOnClickListener(ToolbarToggleListener(this, pos));
            container.addView(layout)
            return layout
        }

        fun hideLoading(loadingView: LoadingView?) {
            if (loadingView != null) {
                loadingView.stopAnimation()
                loadingView.setVisibility(View.GONE);
            }
        }

        /**
         * Loads data into the PhotoView only while its context is alive. The page's cached
         * drawable is used as both placeholder and error image. After the resource is set, very
         * tall images are pinned to their top, and images larger than the GPU texture limit are
         * replaced by a downscaled bitmap.
         */
        fun loadImage(
            state: PageState,
            photoView: PhotoView,
            loadingView: LoadingView?,
            xFile: XFile?,
            data: Any,
            size: String
        ) {
            val fileSize = xFile!!.size
            val startTime = SystemClock.uptimeMillis()
            var canLoad: Boolean;

            var context: Context? = null;
            if (photoView.context == null) {
                canLoad = false;
            } else {
                context = photoView.context;
                if (context is Activity) {
                    if (context.isDestroyed || context.isFinishing) {
                        canLoad = false;
                    } else {
                        canLoad = true;
                    }
                } else {
                    canLoad = true;
                }
            }

            if (canLoad) {
                val requestBuilder = (ImageLoader.with(context!!) as RequestManager).asDrawable()
                requestBuilder.load(data)
                val xLRequestBuilder = (requestBuilder as XLRequestBuilder<Drawable>).applyCircleCrop().placeholder(state.drawable).error(state.drawable)
                val listener = createLoadListener(state, photoView, loadingView, xFile, size)
                xLRequestBuilder.listener(listener)
                xLRequestBuilder.into(object : DrawableViewTarget(photoView) {
                    override fun onResourceReady(drawableObj: Drawable, animation: Transition<in Drawable>?) {
                        setResource(drawableObj);
                        SystemClock.uptimeMillis()
                        hideLoading(loadingView)
                        val drawable = photoView.drawable;
                        val intrinsicWidth = drawable.intrinsicWidth
                        val intrinsicHeight = drawable.intrinsicHeight
                        // A width/height ratio below 0.4 marks a tall image. For example, 400x1200
                        // gives 0.33, so the image is center-cropped and then shifted by the
                        // negative of its current vertical offset (matrix value 5), which shows
                        // its top edge.
                        if (intrinsicWidth.toFloat() / intrinsicHeight < 0.4f) {
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                            val matrix = Matrix()
                            matrix.set(photoView.attacher.drawMatrix)
                            val matrixValues = FloatArray(9)
                            matrix.getValues(matrixValues)
                            val topAlignMatrix = Matrix()
                            topAlignMatrix.setTranslate(0.0f, -matrixValues[5])
                            photoView.setDisplayMatrix(topAlignMatrix)
                        }

                        // Query GL_MAX_TEXTURE_SIZE through a temporary EGL context.
                        val egl10 =
                            EGLContext.getEGL() as EGL10;
                        val display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                        egl10.eglInitialize(display, IntArray(2))
                        // The config asks for an RGB color buffer at level 0 that supports pbuffer
                        // surfaces, which is enough to create an offscreen context.
                        val attrList = intArrayOf(EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE)
                        val configArr = arrayOfNulls<EGLConfig>(1)
                        val numConfig = IntArray(1)
                        egl10.eglChooseConfig(
                            display,
                            attrList,
                            configArr,
                            1,
                            numConfig
                        )
                        val configNum = numConfig[0]
                        val config = configArr[0]
                        // A 64x64 pbuffer is created only so that the context can be made current;
                        // nothing is drawn to it.
                        val surface =
                            egl10.eglCreatePbufferSurface(
                                display,
                                config,
                                intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)
                            )
                        val eglContext = egl10.eglCreateContext(
                            display,
                            config,
                            EGL10.EGL_NO_CONTEXT,
                            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE)
                        )
                        egl10.eglMakeCurrent(
                            display,
                            surface,
                            surface,
                            eglContext
                        )
                        val maxTextureSizeValue = IntArray(1)
                        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeValue, 0)
                        // The context is unbound before the surface and context are destroyed and
                        // the display is terminated, so no EGL objects from this query stay
                        // attached to the thread.
                        egl10.eglMakeCurrent(
                            display,
                            EGL10.EGL_NO_SURFACE,
                            EGL10.EGL_NO_SURFACE,
                            EGL10.EGL_NO_CONTEXT
                        )
                        egl10.eglDestroySurface(display, surface)
                        egl10.eglDestroyContext(display, eglContext)
                        egl10.eglTerminate(display)
                        var maxTextureSize = maxTextureSizeValue[0]
                        // A result of 0 means the query gave no value, so 4096 is used as the
                        // limit.
                        if (maxTextureSize == 0) {
                            maxTextureSize = 4096
                        }
                        // Downscale images that exceed the maximum texture size.
                        if (intrinsicWidth > maxTextureSize || intrinsicHeight > maxTextureSize) {
                            var scaledWidth: Int;
                            var scaledHeight: Int;
                            // The longer side is clamped to the limit and the other side keeps the
                            // aspect ratio, using integer math. For example, 8000x6000 with a
                            // limit of 4096 gives 4096 by 6000*4096/8000 = 3072.
                            if (intrinsicWidth >= intrinsicHeight) {
                                scaledWidth = maxTextureSize;
                                scaledHeight = (intrinsicHeight * maxTextureSize / intrinsicWidth);
                            } else {
                                scaledHeight = maxTextureSize;
                                scaledWidth = (intrinsicWidth * maxTextureSize) / intrinsicHeight;
                            }
                            val intrinsicWidth2 = drawable.getIntrinsicWidth()
                            val intrinsicHeight2 = drawable.getIntrinsicHeight()
                            // The drawable is drawn at full size first and then scaled by scaleMatrix.
                            // Opaque drawables use RGB_565, others ARGB_8888 to keep alpha.
                            val fullBitmap = Bitmap.createBitmap(
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                if (drawable.opacity != -1) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                            )
                            val canvas = Canvas(fullBitmap)
                            drawable.setBounds(
                                0,
                                0,
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight()
                            )
                            drawable.draw(canvas)
                            val scaleMatrix = Matrix()
                            // The scale factors map the full drawable onto the clamped size. In
                            // the 8000x6000 example, both factors are 0.512, and the filtered
                            // createBitmap below produces a 4096x3072 bitmap.
                            scaleMatrix.postScale(
                                scaledWidth.toFloat() / intrinsicWidth2,
                                scaledHeight.toFloat() / intrinsicHeight2
                            )
                            photoView.setImageDrawable(
                                BitmapDrawable(
                                    Bitmap.createBitmap(
                                        fullBitmap,
                                        0,
                                        0,
                                        intrinsicWidth2,
                                        intrinsicHeight2,
                                        scaleMatrix,
                                        true
                                    )
                                )
                            )
                        }
                    }
                })
            }
        }

        /**
         * Returns the file name when the position is in range; otherwise it returns the default
         * title.
         */
        override fun getPageTitle(pos: Int): CharSequence? {
            return if (files != null && pos < files!!.size) files!![pos]!!.name else super.getPageTitle(
                pos
            )
        }

        /**
         * Builds the Glide listener shared by all loads. The size key decides how a result is
         * applied. startTime is taken when the listener is built, so the logged times include the
         * time spent queued.
         */
        fun createLoadListener(
            state: PageState,
            photoView: PhotoView,
            loadingView: LoadingView?,
            xFile: XFile?,
            size: String
        ): ImageRequestListener<Drawable> {
            val startTime = SystemClock.uptimeMillis();

            return object : ImageRequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target2<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val drawable = resource;
                    val spendTime = SystemClock.uptimeMillis() - startTime
                    AppLogger.target.d(TAG + ".Adapter", "onResourceReady thumbnailSize = " + size + ", spendTime = " + spendTime)
                    DataSource.REMOTE.equals(dataSource);
                    var result = false;

                    // Returning false lets Glide put the drawable into its target; returning true
                    // keeps the current image. The view tag under the view's id records that an
                    // image has already been displayed.
                    when (size) {
                        "SIZE_SMALL" -> {
                            // SIZE_SMALL: the drawable is always kept as the page's placeholder.
                            // If the view already shows an image, that image stays. Otherwise the
                            // state is reset (the fetch-origin button shows again), the toolbar is
                            // refreshed when this page is current, and the thumbnail is displayed.
                            state.drawable = drawable;
                            if (true == photoView.getTag(photoView.id)) {
                                result = true
                            } else {
                                state.drawable = drawable
                                state.reset()
                                val position = this@XPanPhotoViewActivity.viewPager.currentItem
                                val index = this@PreviewAdapter.states.indexOf(state)
                                if (position == index) {
                                    this@XPanPhotoViewActivity.updateProgress(xFile)
                                }
                                photoView.setTag(photoView.id, true)
                                result = false;
                            }
                        }

                        "SIZE_LARGE" -> {
                            // SIZE_LARGE always displays the drawable, resets the state, and
                            // refreshes the toolbar when this page is the current one.
                            state.drawable = drawable;
                            state.reset();
                            val position = this@XPanPhotoViewActivity.viewPager.currentItem
                            val index = this@PreviewAdapter.states.indexOf(state)
                            if (position == index) {
                                this@XPanPhotoViewActivity.updateProgress(xFile)
                            }
                            photoView.setTag(photoView.id, true)
                            result = false
                        }

                        "" -> {
                            // The empty key, used for GIFs, only marks the view as showing an
                            // image.
                            photoView.setTag(photoView.id, true)
                            result = false
                        }

                        else -> {
                            result = false
                        }
                    }

                    return result;
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target2<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The message shown defaults to the generic network error, or the timeout text
                    // when the exception message contains "timeout". failResult is used only in
                    // the log: it is "load_timeout", "net_connect_fail" when offline, or the raw
                    // message, and it stays empty when the message is empty.
                    var errorText =
                        this@XPanPhotoViewActivity.getString(R.string.photo_load_network_error)
                    var failResult = ""
                    val message = e?.message
                    if (!TextUtils.isEmpty(message)) {
                        if (message!!.contains("timeout")) {
                            errorText =
                                this@XPanPhotoViewActivity.getString(R.string.photo_load_network_time_error);
                            failResult = "load_timeout";
                        } else {
                            failResult =
                                if (!NetworkUtil.isNetworkConnected()) "net_connect_fail" else message;
                        }
                    }

                    val spendTime = SystemClock.uptimeMillis() - startTime
                    AppLogger.target.i(TAG + ".Adapter",
                        "onLoadFailed thumbnailSize = " + size + ", spendTime = " + spendTime + ", failResult = " + failResult)
                    // SIZE_LARGE resets the state and stores the error for updateProgress to show
                    // on the current page. The empty key falls through to the cleanup below. Any
                    // other key, including SIZE_SMALL, returns at once and leaves the loading view
                    // and the image as they are.
                    when (size) {
                        "SIZE_LARGE" -> {
                            state.reset()
                            state.errorText = errorText
                            val currentItem = this@XPanPhotoViewActivity.viewPager.currentItem
                            val index = this@PreviewAdapter.states.indexOf(state)
                            if (currentItem == index) {
                                this@XPanPhotoViewActivity.updateProgress(xFile)
                            }
                        }

                        "" -> {
                        }

                        else -> {
                            return true;
                        }
                    }

                    this@PreviewAdapter.hideLoading(loadingView)
                    // The failure image is only shown when nothing was displayed earlier, so a
                    // thumbnail that is already visible stays after a failed load.
                    if (photoView.getTag(photoView.id) == null) {
                        photoView.setImageResource(R.drawable.album_load_failed);
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Sets up edge-to-edge drawing with a transparent status bar, sizes the status background to
     * the notch-aware bar height, wires the pager and buttons, and creates the cache directory.
     * loadFiles runs last, because its callbacks use every view assigned here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_xpan_photo_view);

        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = resources.getColor(R.color.black_opacity_30)

        val statusBg = findViewById<View>(R.id.photo_status_bar_bg_v)
        statusBg.layoutParams.height = NotchScreenUtil.getStatusBarHeight(this);

        titleView = findViewById<TextView>(R.id.tv_file_name_xpan_preview)
        viewPager = findViewById(R.id.xpan_preview_viewpager)
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(defaultIndex);

        adapter = PreviewAdapter();
        viewPager.setAdapter(adapter);
        backButton = findViewById(R.id.iv_back_xpan_preview)
        backButton.setOnClickListener(this)
        restoreButton = findViewById(R.id.tv_photo_restore)
        restoreButton.setOnClickListener(this)
        collectButton = findViewById(R.id.photo_collect_btn)

        val navHeight = ScreenUtil.getNavigationBarHeight();
        // Only the bottom margin gets a computed value: the navigation bar height plus 27dp, so
        // the collect button sits above the navigation bar.
        val collectMarginBottom = navHeight + BrowserUiHelpers.dpToPx(27f)
        collectButton.setMargins(Int.Companion.MAX_VALUE,
            Int.Companion.MAX_VALUE,
            Int.Companion.MAX_VALUE,
            collectMarginBottom)
        collectButton.setOnClickListener(this)

        // The directory has to exist before pages build cache paths from it. mkdirs has no effect
        // when it is already there.
        imageCacheDir = File(cacheDir.path + File.separator + "xpan_image_cache")
        imageCacheDir.mkdirs()

        fetchOriginButton = findViewById(R.id.fetch_origin_photo)
        fetchOriginButton.setOnClickListener(this)
        progressCloseButton = findViewById(R.id.progress_close);
        progressCloseButton.setOnClickListener(this)

        loadFiles()
    }

    /**
     * Reads the opened file from the "file" extra and finishes the activity if it is missing. It
     * then schedules the one-second single-file fallback and runs a two-step task. The background
     * step builds the sibling list and the start index; the main-thread step installs them and
     * cancels the fallback.
     */
    fun loadFiles() {
        file = intent.getParcelableExtra("file");
        if (file == null) {
            finish();
            return
        }

        intent.getStringExtra("from");
        MainHandler.handler.postDelayed(previewRunnable, 1000L)

        val thread = MainThreadTaskRunner.of(object : MainThreadTaskRunner.BackgroundTask<Any?>() {
            override fun execute(runner: MainThreadTaskRunner, arg: Any?) {
                var files: MutableList<XFile>? = null
                // Files with the extra flag are listed from their share with a selected
                // ShareStatus. Other files come from a folder query whose selection is extended to
                // image mime types or the listed image extensions.
                if (file!!.hasExtraFlag()) {
                    files = DriveManager.getRepository().queryShareFiles(
                        file!!.parentId,
                        file!!.share,
                        ShareStatus(0).also { it.selected = true })
                } else {
                    val queryBuilder = QueryBuilder(DriveManager.getSortOrder()).apply {
                        selectionArgs
                            .append(" AND ")
                            .append("(mime_type LIKE 'image/%' ")
                            .append(" OR LOWER(file_extension) IN ")
                            .append("('.ai', '.bmp', '.cdr', '.cr2', '.dwg', '.dxf', '.eps', '.exif', '.fpx', '.gif', '.hdri', '.heif', '.ico', '.jfif', '.jif', '.psd', '.raw', '.svg', '.tga', '.tif', '.tiff', '.ufo', '.webp', '.wmf'")
                            .append(", '.jpe', '.jpg', '.jpeg', '.jxr', '.pcd', '.pcx', '.png', '.jpeg2000'")
                            .append("))").toString()
                    }
                    files = DriveManager.queryFiles(
                        file!!.space,
                        file!!.parentId,
                        1,
                        null,
                        false,
                        queryBuilder
                    )
                }
                // Unflagged files are dropped when they are sensitive and not available locally.
                // Flagged files are dropped when FileHelper does not class them as images.
                val iterator = files!!.iterator();
                while (iterator.hasNext()) {
                    val next = iterator.next();
                    if (!next.hasExtraFlag()) {
                        if (next.isSensitive && !FileHelper.isLocallyAvailable(next)) {
                            iterator.remove();
                        }
                    } else if (!FileHelper.isImage(next)) {
                        iterator.remove();
                    }
                }

                // Looks for the opened file by id. If it was filtered out or never returned, it is
                // put at the front and shown at index 0, so the viewer always opens on it.
                var index = -1
                for (i in files.indices) {
                    if (files[i].id == file!!.id) {
                        index = i
                        break
                    }
                }
                if (index < 0) {
                    val withOpenedFile: ArrayList<XFile> = ArrayList(files)
                    withOpenedFile.add(0, file!!)
                    // Results go out as an array of list then index, which the main-thread step
                    // reads back by position. The return here stops a second dispatch.
                    CallbackUtils.dispatchResult(arrayOf<Any>(withOpenedFile, defaultIndex), runner)
                    return
                }
                CallbackUtils.dispatchResult(arrayOf<Any>(files, index), runner)
            }
        })
        thread.enqueue(object : MainThreadTaskRunner.MainThreadTask<Any?>() {
            override fun execute(runner: MainThreadTaskRunner?, arg: Any?) {
                val arguments = arg as MainThreadTaskRunner.TaskArgs
                // Removing the fallback first keeps it from later replacing the full list with a
                // single file. If it has already run, the full list simply replaces its one-item
                // list.
                MainHandler.handler.removeCallbacks(previewRunnable)
                val mutableList = arguments.get(0) as MutableList<XFile>
                val position = arguments.get(1) as Int

                adapter.setFiles(mutableList)
                // The pending position is set only between notifyDataSetChanged and
                // setCurrentItem, so pages built during that window far from the target stay
                // empty. It is cleared straight after.
                pendingPosition = position

                adapter.notifyDataSetChanged();

                viewPager.setCurrentItem(position, false);
                pendingPosition = -2

                // Moving to the item that is already current reports no selection, so for position
                // 0 the title and progress setup is triggered by hand.
                if (position == defaultIndex) {
                    onPageSelected(defaultIndex);
                }

                // For example, position 2 in a list of 10 shows "3 / 10". A single item keeps the
                // file-name title that onPageSelected set.
                if (mutableList.size > 1) {
                    titleView.text = "${position + 1} / ${mutableList.size}"
                }
            }
        })
        thread.runNext(null);
    }

    /**
     * Per-page display state that outlives the page's views. showText controls the fetch-origin
     * button. progress is a 0 to 100 value, and loading marks an original download in progress,
     * which shows the close button. errorText is a one-time message, tipShown limits the offline
     * refresh to once, and drawable is the last thumbnail, reused as placeholder.
     */
    class PageState : Any() {
        @JvmField var showText = false
        @JvmField var progress = 0
        @JvmField var loadStart: Long = 0
        @JvmField var loading = false
        var tipShown = false
        @JvmField var errorText: String? = null
        var drawable: Drawable? = null

        /**
         * Returns the page to "original not loaded": the fetch-origin button shows again, progress
         * is 0 and loading is off. It is called after a thumbnail arrives, after a large load
         * fails, and when the user closes the progress display.
         */
        fun reset() {
            showText = true
            progress = defaultIndex
            loadStart = 0
            loading = false
        }

        /** A failed original-image download shows the fetch-origin button again. */
        fun markFailed() = reset()
    }

    /**
     * Fallback for slow list loading: it shows only the opened file as a one-item pager and
     * selects it. Every earlier PageState is lost, because setFiles rebuilds the states.
     */
    val previewRunnable: Runnable = object : Runnable {
        override fun run() {
            AppLogger.target.d(TAG, "previewRunnable invoked");
            adapter.setFiles(Collections.singletonList(file))
            adapter.notifyDataSetChanged()
            onPageSelected(defaultIndex)
        }
    };

    /**
     * Relies on notifyDataSetChanged calling getItemPosition synchronously. currentPosition is set
     * only for that call, so only the current page is rebuilt, and it is restored to -1 so later
     * notifications leave pages alone.
     */
    fun refreshCurrentPage() {
        val currentItem = viewPager.currentItem
        val pagerAdapter = viewPager.getAdapter() as PreviewAdapter?
        if (pagerAdapter != null) {
            pagerAdapter.currentPosition = currentItem
            pagerAdapter.notifyDataSetChanged()
            pagerAdapter.currentPosition = -1
        }
    }

    /**
     * Applies the page's state to the two progress buttons unless the toolbar is hidden, in which
     * case both stay GONE. A position without a state leaves the buttons as they are.
     */
    fun updateButtons(pos: Int) {
        if (hidden) {
            fetchOriginButton.visibility = View.GONE
            progressCloseButton.visibility = View.GONE
        } else {
            val state = adapter.getState(pos)
            if (state != null) {
                fetchOriginButton.visibility = if (state.showText) View.VISIBLE else View.GONE
                progressCloseButton.visibility = if (state.loading) View.VISIBLE else View.GONE
            }
        }
        if (firstLoad && fetchOriginButton.visibility == View.VISIBLE) {
            firstLoad = false
        }
    }

    /**
     * Always uses the state of the pager's current page; the file argument is only passed on to
     * ActionRunnable. At 100% it shows the success text, rebuilds the page, schedules
     * ActionRunnable with the state after 2 seconds, and returns before updateButtons. While
     * loading it shows the percentage, for example "42%". Otherwise it shows any pending error
     * once and delays ActionRunnable by 2 seconds, or runs it with no delay when there is no
     * error.
     */
    fun updateProgress(file: XFile?) {
        val pagerAdapter = viewPager.getAdapter() as PreviewAdapter?
        if (pagerAdapter != null) {
            val position = viewPager.currentItem
            val state = pagerAdapter.getState(position)
            if (state != null) {
                if (state.loading) {
                    if (state.progress == 100) {
                        progressCloseButton.visibility = View.GONE
                        fetchOriginButton.text = getString(R.string.photo_load_network_success)
                        refreshCurrentPage()
                        fetchOriginButton.postDelayed(ActionRunnable(this, state), 2000L)
                        return
                    }
                    progressCloseButton.visibility = View.VISIBLE
                    fetchOriginButton.text = "${state.progress}%"
                } else {
                    progressCloseButton.visibility = View.GONE
                    var delay: Int = 0
                    if (!TextUtils.isEmpty(state.errorText)) {
                        fetchOriginButton.text = state.errorText
                        state.errorText = null
                        delay = 2000
                    }
                    fetchOriginButton.postDelayed(ActionRunnable(this, file), delay.toLong())
                }
            }
            updateButtons(position)
        }
    }

    /**
     * The zero transition resources turn off the close animation.
     */
    override fun finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    override fun onClick(view: View) {
        val pagerAdapter = viewPager.getAdapter() as PreviewAdapter?;
        val id = view.id;
        when (id) {
            // Resets the current page's state, so loading is off and the fetch-origin button is
            // back, then redraws the buttons through updateProgress.
            R.id.progress_close -> {
                if (pagerAdapter != null) {
                    val xfile = pagerAdapter.getFile(viewPager.currentItem)
                    val state = pagerAdapter.getState(viewPager.currentItem)
                    if (state != null) {
                        state.reset()
                    }
                    if (xfile != null) {
                        updateProgress(xfile)
                        return
                    }
                    return
                }
                return
            }

            R.id.fetch_origin_photo -> {
                val currentItem = viewPager.getCurrentItem()
                val xFile = adapter.getFile(currentItem)
                val state = adapter.getState(currentItem)
                if (xFile != null && state != null) {
                    // The loading flag prevents overlapping downloads from repeated taps. It is
                    // set before the fetch starts, and NetworkCheckCallback gets the page index
                    // and state so it can report back to this page.
                    if (state.loading) {
                        AppLogger.target.d(TAG, "previewOriginPhoto loading");
                        return
                    }
                    state.loading = true;

                    DriveManager.getRepository().fetchFile(
                        xFile.space,
                        xFile.id,
                        2,
                        "CONSUME",
                        "", NetworkCheckCallback(this, currentItem, state)
                    )
                    return
                }
                return
            }

            R.id.photo_collect_btn -> {
                if (pagerAdapter == null) {
                    return
                }
                val xFile2 = pagerAdapter.getFile(viewPager.currentItem)
                if (xFile2 == null) {
                    return
                }
                // The current file is handled only through PermissionActionRunner, after
                // PermissionRequester has asked with a rationale.
                PermissionRequester(this).requestWithRationale(PermissionActionRunner(this, xFile2), null)
                return
            }

            R.id.iv_back_xpan_preview -> {
                finish()
                return
            }

            R.id.tv_photo_restore -> {
                if (pagerAdapter == null) {
                    return
                }
                pagerAdapter.getFile(viewPager.currentItem)
                return
            }
        }
    }

    override fun onPageScrolled(pos: Int, offset: Float, offsetPixels: Int) {
        //no-op
    }

    override fun onPageScrollStateChanged(pos: Int) {
        //no-op
    }

    /**
     * Sets the title to the file name for a single page, or to something like "4 / 12" otherwise.
     * It then shows the restore button (0 means VISIBLE, 8 means GONE) only for shared files, and
     * refreshes the progress display. The file is read from viewPager.currentItem rather than from
     * pos.
     */
    override fun onPageSelected(pos: Int) {
        val adapter = viewPager.adapter
        if (adapter != null) {
            var title: CharSequence? = "";
            if (adapter.count <= 1) {
                title = adapter.getPageTitle(pos);
            } else {
                title = (pos + 1).toString() + " / " + adapter.count;
            }
            this@XPanPhotoViewActivity.titleView.text = title;

            val xfile = (adapter as PreviewAdapter).getFile(viewPager.currentItem)
            if (xfile != null) {
                this@XPanPhotoViewActivity.restoreButton.visibility =
                    if (hasShareLink(xfile)) 0 else 8;

                updateProgress(xfile)

                fetchOriginButton.visibility
                val count = adapter.count
            }
        }

        AppLogger.target.d(TAG, "onPageSelected $pos")
    }

    /**
     * The new intent replaces the old one, so loadFiles reads the new "file" extra and rebuilds
     * the whole list.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadFiles();
    }

    /**
     * Cancels a pending single-file fallback, so it cannot touch the adapter after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy();
        MainHandler.handler.removeCallbacks(previewRunnable)
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * True only for files that have the extra flag, carry a share object, and have a shareUserId
     * not equal to "0". A null shareUserId also counts as true, because it does not equal "0".
     */
    fun hasShareLink(xfile: XFile?): Boolean {
        if (xfile == null) {
            return false;
        }

        val shareObj = xfile.share;
        if (!xfile.hasExtraFlag() || shareObj == null) {
            return false
        }

        val shareUserId = shareObj.shareUserId;
        AccountUtil.getInstance()
        return !TextUtils.equals(shareUserId, "0")
    }
}
