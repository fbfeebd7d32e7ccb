/*
 * Full-screen image viewer that builds a list of local image paths, pages through them in a
 * DownloadCenterViewPager, and can save the shown image to the gallery. onCreate fills items from
 * one source: sub-tasks of a BT task, children of a group, lists of download tasks with status 8,
 * or the image files beside a given path; currentPosition marks the page to open.
 * PhotoPagerAdapter turns each item into a page and loads it with Glide, while updateTitle shows
 * either the file name or a page counter. A Lottie loading animation is preloaded in the
 * background for the save dialog and dropped from the shared cache on destroy.
 */
package com.solvetia.mobile.download.image;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.download2.DownloadTaskManager;
import app.download4.CompositionCache;
import app.download4.LottieAssetLoadTask;
import mime.MimeTypes;
import photoview.OnViewTapListener;
import core.ImageLoader;
import app.resource2.NotchScreenUtil;
import service.ServiceLocator;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;

import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.wellenix.common.XLRequestBuilder;
import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.uikit.loading.LoadingView;
import com.wellenix.uikit.permission.PermissionRequester;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.xpan.image.PhotoView;

import photosave.ImageFileFilter;
import photosave.PhotoSaveCallback;
import photosave.PhotoSavingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = "PhotoViewActivity";

    public ImageView backButton;
    public TextView titleView;

    public View collectButton;

    public PhotoPagerAdapter adapter;

    public DownloadCenterViewPager viewPager;
    /**
     * Index into items of the page to show. It is set while items are built, updated by
     * onPageSelected and read by updateTitle.
     */
    public int currentPosition;
    /**
     * Reused for the n/total title text; created lazily on first use.
     */
    public StringBuilder pageIndexBuilder;
    /**
     * Time of the last accepted save; savePhoto ignores clicks within 2500 ms of it.
     */
    public long lastCollectClickTime;

    public String fromSource;

    /**
     * Created on the first save and reused for later saves.
     */
    public PhotoSavingDialog loadingDialog;

    /**
     * isSupportedImage accepts a path only if its lowercased, trimmed extension equals one of
     * these entries.
     */
    public static ArrayList<String> supportedExtensions = new ArrayList<>();

    static {
        supportedExtensions.add(".png");
        supportedExtensions.add(".jpg");
        supportedExtensions.add(".jpeg");
        supportedExtensions.add(".gif");
    }

    public List<PhotoItem> items = new ArrayList<>();

    /**
     * One page: the file path and a loaded flag; while loaded is false, instantiateItem shows the
     * loading animation.
     */
    public class PhotoItem {
        public String path;
        public boolean loaded;
    }

    @Override public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.photo_back_btn:
                finish();
                break;

            case R.id.photo_collect_btn:
                // savePhoto runs only from the granted callback, so nothing is saved when the
                // permission is refused.
                new PermissionRequester(PhotoViewActivity.this).requestWithRationale(new PermissionRequester.GrantedCallback() {
                    @Override public void onGranted() {
                        savePhoto();
                    }
                }, null);

                break;

            default:
                break;
        }
    }

    @Override public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_photo_view);
        getWindow().getDecorView().setSystemUiVisibility(1280);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black_opacity_30));
        // Sizes the spacer view to the status bar height so the header sits below the transparent
        // status bar.
        findViewById(R.id.photo_status_bar_bg_v).getLayoutParams().height = NotchScreenUtil.getStatusBarHeight(this);
        backButton = ((ImageView) findViewById(R.id.photo_back_btn));
        backButton.setOnClickListener(this);

        titleView = ((TextView) findViewById(R.id.photo_title));

        collectButton = findViewById(R.id.photo_collect_btn);
        collectButton.setOnClickListener(this);

        viewPager = ((DownloadCenterViewPager) findViewById(R.id.photo_view_pager));
        adapter = new PhotoPagerAdapter();

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                PhotoViewActivity.this.currentPosition = position;
                AppLogger.target.d("onPageSelected", "  onPageSelect: " + viewPager.tapped);
                if (viewPager.tapped) {
                    PhotoItem photoInfo = items.get(position);
                }
                updateTitle();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        // A missing TaskId extra gives -1; whenever getTask returns null, the File_Path branch
        // below is used instead.
        long taskId = intent.getLongExtra("TaskId", -1);
        TaskInfo taskInfo = DownloadTaskManager.INSTANCE.getTask(taskId);
        if (taskInfo != null) {
            if (fromSource.equals("dl_bt")) {
                int btSubTaskIndex = intent.getIntExtra("bt_index", -1);
                List<BTSubTaskInfo> btSubTaskList = DownloadTaskManager.INSTANCE.getSubTasks(taskInfo.getTaskId());

                if (btSubTaskList != null) {

                    int index = 0;
                    for (BTSubTaskInfo subTaskInfo : btSubTaskList) {
                        // A sub-task is kept only with status 8, a picture category, a supported
                        // extension and a size under 8388608 bytes (8 MiB).
                        if (subTaskInfo.mTaskStatus == 8 && com.wellenix.downloader.download.util.XLFileTypeUtil.getFileCategoryType(subTaskInfo.mLocalFileName) ==
                                com.wellenix.downloader.download.util.XLFileTypeUtil.EFileCategoryType.E_PICTURE_CATEGORY && isSupportedImage(subTaskInfo.mLocalFileName) && isSmallEnough(subTaskInfo.mFileSize)) {
                            PhotoItem item = new PhotoItem();
                            item.path = subTaskInfo.mLocalFileName;
                            items.add(item);
                            // index counts kept items only. For example, if sub-indexes 0, 1 and 2
                            // are present, 1 is not an image and bt_index is 2, currentPosition
                            // becomes 1.
                            if (btSubTaskIndex == subTaskInfo.mBTSubIndex) {
                                currentPosition = index;
                            }
                            index++;
                        }
                    }
                }
            } else {

                ArrayList<TaskInfo> tasks = new ArrayList<>();
                // dl_group takes the children of the task's group, dl_normal the status-8 non-Pan
                // tasks, and dl_high the status-8 tasks from getTaskList. Any other source takes
                // both lists, non-Pan ones first.
                if (fromSource.equals("dl_group")) {
                    TaskInfo groupTask = DownloadTaskManager.INSTANCE.getTask(taskInfo.getGroupId());
                    tasks.addAll(DownloadTaskManager.INSTANCE.getChildTasks(groupTask.getTaskId()));
                } else if (fromSource.equals("dl_normal")) {
                    tasks.addAll(getCompletedLocalTasks());
                } else if (fromSource.equals("dl_high")) {
                    tasks.addAll(getCompletedTasks());
                } else {
                    tasks.addAll(getCompletedLocalTasks());
                    tasks.addAll(getCompletedTasks());
                }

                for (TaskInfo task : tasks) {
                    if (isImageTask(task)) {
                        PhotoItem item = new PhotoItem();
                        item.path = task.getLocalFileName();
                        items.add(item);
                        if (task.getTaskId() == taskId) {
                            // Points at the last item added for the opened task id, so when the id
                            // appears in both lists the later copy is selected.
                            currentPosition = items.size() - 1;
                        }
                    }
                }

                if (items.size() > 0) {
                    viewPager.setCurrentItem(currentPosition);
                }

            }

            adapter.notifyDataSetChanged();
            // Applies currentPosition after the adapter has been told about the filled list; in
            // the dl_bt case this is the only call.
            viewPager.setCurrentItem(currentPosition);
            updateTitle();
        } else {
            String filePath = intent.getStringExtra("File_Path");

            // Without a task or a path there is nothing to show, so the activity closes.
            if (TextUtils.isEmpty(filePath)) {
                finish();
            } else {
                ArrayList<String> imagePaths = new ArrayList<>();
                File imageFolder = new File(filePath);
                File parentFolder = imageFolder.getParentFile();
                if (parentFolder != null) {
                    // Lists the parent folder's files through ImageFileFilter. listFiles gives no
                    // guaranteed order, and a null result leaves imagePaths empty.
                    File[] siblingFiles = parentFolder.listFiles(new ImageFileFilter(this));
                    if (siblingFiles != null) {
                        for (File sibling : siblingFiles) {
                            imagePaths.add(sibling.getPath());
                        }
                    }
                }

                if (imagePaths.size() > 0) {

                    int index = 0;
                    for (String path : imagePaths) {
                        // The opened file's position is found by exact path match; if nothing
                        // matches, currentPosition stays 0.
                        if (path.equals(filePath)) {
                            currentPosition = index;
                        }
                        PhotoItem item = new PhotoItem();
                        item.path = path;
                        items.add(item);

                        index++;
                    }
                } else {
                    // With no listed siblings, the given path alone is shown, even if the filter
                    // would have rejected it.
                    PhotoItem item = new PhotoItem();
                    item.path = filePath;
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentPosition);
                updateTitle();
            }
        }

        // preload lottie composition
        CompositionCache cache = ServiceLocator.get(CompositionCache.class);
        // Fails fast with a NullPointerException if no CompositionCache is registered.
        Objects.requireNonNull(cache);
        LottieAssetLoadTask preload = new LottieAssetLoadTask(cache, "lottie/loading/data.json");
        XLThreadPool.backgroundExecutor.execute(preload);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops the preloaded composition so the shared cache does not keep it after the viewer
        // closes.
        ServiceLocator.get(CompositionCache.class).compositions.remove("lottie/loading/data.json");
        System.gc();
    }

    /**
     * Copies file into the gallery. On API 29 and later it inserts a MediaStore row in DCIM marked
     * is_pending 1, streams the bytes into it, then sets is_pending to 0 to publish it. The MIME
     * type is looked up from target's lowercased extension including the dot, e.g. /x/A.JPG gives
     * .jpg. If the insert returns null or copying fails, or on older versions, it falls back to
     * insertImage, whose FileNotFoundException propagates. A media scanner broadcast for file is
     * sent whenever the method reaches its end.
     */
    public static void saveImageToGallery(PhotoViewActivity activity, File file, File target) throws FileNotFoundException {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("_display_name", file.getName());
            String path = target.getPath().toLowerCase();
            Hashtable<String, String> mimeTypes = MimeTypes.extensionMap;
            String mimeType;
            if (!TextUtils.isEmpty(path) && path.contains(".")) {
                String extension = path.substring(path.lastIndexOf("."));
                mimeType = mimeTypes.get(extension);
            } else {
                mimeType = null;
            }
            values.put("mime_type", mimeType);
            values.put("relative_path", Environment.DIRECTORY_DCIM);
            values.put("is_pending", Integer.valueOf(1));
            uri = activity.getApplicationContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                ContentResolver resolver = activity.getApplicationContext().getContentResolver();
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = resolver.openOutputStream(uri)) {
                    // A null stream is turned into a FileNotFoundException, which is an
                    // IOException, so the catch below deletes the half-made row and the fallback
                    // runs.
                    if (out == null) {
                        throw new FileNotFoundException(uri.toString());
                    }
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    resolver.delete(uri, null, null);
                    uri = null;
                }
                if (uri != null) {
                    ContentValues published = new ContentValues();
                    published.put("is_pending", Integer.valueOf(0));
                    resolver.update(uri, published, null, null);
                }
            }
        } else {
            uri = null;
        }
        if (uri == null) {
            MediaStore.Images.Media.insertImage(activity.getApplicationContext().getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        }
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        activity.getApplicationContext().sendBroadcast(intent);
    }

    public final ArrayList<TaskInfo> getCompletedTasks() {
        ArrayList<TaskInfo> tasks = new ArrayList<>();

        for (TaskInfo taskInfo : DownloadTaskManager.INSTANCE.getTaskList()) {
            // Skips null entries and id -1, and keeps only status 8.
            if (taskInfo != null && taskInfo.getTaskId() != -1) {
                if (taskInfo.getTaskStatus() == 8) {
                    tasks.add(taskInfo);
                }
            }
        }

        // Sorts by descending id, e.g. ids 5, 9, 7 become 9, 7, 5. Below API 24 List.sort is
        // unavailable, so getTaskList order is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tasks.sort(new Comparator<TaskInfo>() {
                @Override public int compare(TaskInfo o1, TaskInfo o2) {
                    return (int) (o2.getTaskId() - o1.getTaskId());
                }

            });
        }
        return tasks;
    }

    public final ArrayList<TaskInfo> getCompletedLocalTasks() {
        ArrayList<TaskInfo> tasks = new ArrayList<>();

        for (TaskInfo taskInfo : DownloadTaskManager.INSTANCE.getAllTasks()) {
            if (taskInfo != null && taskInfo.getTaskId() != -1) {
                // Same filter and sort as getCompletedTasks but over getAllTasks, also excluding
                // tasks for which isPanTask or isPanVodTask is true.
                if (!taskInfo.isPanTask() && !taskInfo.isPanVodTask() && taskInfo.getTaskStatus() == 8) {
                    tasks.add(taskInfo);
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tasks.sort(new Comparator<TaskInfo>() {
                @Override public int compare(TaskInfo o1, TaskInfo o2) {
                    return (int) (o2.getTaskId() - o1.getTaskId());
                }

            });
        }
        return tasks;
    }

    public final void updateTitle() {
        if (pageIndexBuilder == null) {
            pageIndexBuilder = new StringBuilder();
        }
        // One item shows its file name; otherwise a 1-based counter is shown, e.g. currentPosition
        // 2 of 5 items gives 3/5, and an empty list gives 1/0.
        if (items.size() == 1) {
            PhotoItem photoItem = items.get(0);

            titleView.setText(getFileName(photoItem.path));
        } else {
            pageIndexBuilder.delete(0, pageIndexBuilder.length());
            pageIndexBuilder.append(currentPosition + 1).append("/").append(items.size());
            titleView.setText(pageIndexBuilder.toString());
        }
    }

    private String getFileName(String path) {
        if (path != null) {
            // Only a slash after index 0 triggers trimming and lowercasing: /sdcard/Pic.PNG gives
            // pic.png, while a.PNG or /a.PNG is returned unchanged.
            path = path.lastIndexOf("/") > 0 ? path.substring(path.lastIndexOf("/") + 1, path.length()).toLowerCase() : path;
        }
        return path;
    }

    private void savePhoto() {
        // Clicks within 2500 ms of the last accepted one are ignored without updating the
        // timestamp.
        if (System.currentTimeMillis() - lastCollectClickTime >= 2500) {
            lastCollectClickTime = System.currentTimeMillis();

            if (loadingDialog == null) {
                loadingDialog = new PhotoSavingDialog(this);
                CompositionCache cache = ServiceLocator.get(CompositionCache.class);
                // Uses the composition preloaded in onCreate; the cache lookup happens only when
                // the dialog is first created.
                LottieComposition composition = cache.compositions.get("lottie/loading/data.json");
                loadingDialog.savingLottie.setComposition(composition);
                loadingDialog.savingLottie.setImageAssetsFolder("lottie/loading/data.json");
            }

            loadingDialog.show();

            // SaveImageTask is wrapped in the runner, and PhotoSaveCallback is enqueued before
            // runNext(null) is called.
            MainThreadTaskRunner runner = MainThreadTaskRunner.of(new SaveImageTask(this));
            runner.enqueue(new PhotoSaveCallback(this));
            runner.runNext(null);
        }
    }

    public static boolean isImageTask(TaskInfo paramTaskInfo) {
        boolean bool = false;

        // Null tasks are rejected. Otherwise the task must be finished, have a valid file, be an
        // image with a supported extension, and be under 8 MiB.
        if (paramTaskInfo == null) return bool;
        if (DownloadTaskUtils.isFinishedTask(paramTaskInfo) && DownloadTaskUtils.isRealFileValid(paramTaskInfo)) {
            if (XLFileTypeUtil.isImageFile(paramTaskInfo.getLocalFileName()) && isSupportedImage(paramTaskInfo.getLocalFileName()) && isSmallEnough(paramTaskInfo.getFileSize())) {
                bool = true;
            }
        }

        return bool;
    }

    public static boolean isSupportedImage(String path) {
        String extension = FileUtils.getExtension(path);
        // A null extension stays null and matches nothing, since the list holds no null.
        if (extension != null) {
            extension = extension.toLowerCase().trim();
        }

        return supportedExtensions.contains(extension);
    }

    public static boolean isSmallEnough(long paramLong) {
        // Strictly below 8388608 bytes (8 MiB); a file of exactly that size is rejected.
        return paramLong < 8388608;
    }

    /**
     * Always passes a TaskId, so the viewer opens in task mode unless the id is not found; the
     * from value picks the list source used in onCreate.
     */
    public static void start(Context paramContext, String paramString, long taskId, int bt_index) {
        Intent localIntent = new Intent(paramContext, PhotoViewActivity.class);
        localIntent.putExtra("TaskId", taskId);
        localIntent.putExtra("from", paramString);
        localIntent.putExtra("bt_index", bt_index);
        paramContext.startActivity(localIntent);
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        public PhotoPagerAdapter() {

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity because instantiateItem returns the inflated page view
            // itself.
            return arg0 == arg1;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated unattached and added explicitly below, since the pager expects
            // instantiateItem to add the view it returns.
            final View view = LayoutInflater.from(PhotoViewActivity.this).inflate(R.layout.layout_task_image_display, container, false);

            final PhotoItem photoInfo = items.get(position);

            final LoadingView loadingView = (LoadingView) view.findViewById(R.id.album_preview_loading_view);
            if (!photoInfo.loaded) {
                loadingView.playAnimation();
                loadingView.setVisibility(View.VISIBLE);
            }

            PhotoView photoView = (PhotoView) view.findViewById(R.id.album_preview_photo_view);
            photoView.setOnViewTapListener(new OnViewTapListener() {});
            PhotoViewActivity host = PhotoViewActivity.this;

            String path = photoInfo.path;
            ImageLoadTarget target = new ImageLoadTarget(host, photoView, loadingView, photoView, photoInfo);
            photoView.imagePath = path;
            // An empty path shows the failure drawable and reports failure to the target directly,
            // without a Glide request.
            if (TextUtils.isEmpty(path)) {
                photoView.setImageResource(R.drawable.album_load_failed);
                target.onLoadFailed(photoView.getResources().getDrawable(R.drawable.album_load_failed));
            } else {
                // Otherwise Glide loads the path as a drawable without animation, with the failure
                // drawable as its error image, into ImageLoadTarget.
                RequestBuilder requestBuilder = ((RequestManager) ImageLoader.with(photoView.getContext())).asDrawable();
                requestBuilder.load(path);
                ((XLRequestBuilder) requestBuilder).dontAnimate().error(R.drawable.album_load_failed).into(target);
            }

            container.addView(view);
            return view;
        }

        /**
         * Called when the pager discards a page; object is the view that instantiateItem returned.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove the view from the ViewPager
            container.removeView((View) object);
        }
    }

}
