/*
 * Full-screen media viewer with two modes chosen by the type extra. TYPE_VIDEO plays one URL in
 * the JCVideoPlayer frame, and any other type shows a swipeable pager of images with a page
 * counter and a save button. The two start overloads fill the extras that init reads back, so the
 * images overload must be used for image mode, since initImages reads the array length. In image
 * mode the pager adapter records each live page's ImageView in imageViews, and saveImage writes
 * the current page's bitmap as a JPEG. Leaving the foreground releases all video players.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.CompatBaseActivity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.view.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 查看媒体: type 1000 播放一个视频, type 1001 左右滑动查看一组图片并可保存当前图片
 */
public class MediaActivity extends CompatBaseActivity implements View.OnClickListener {
    /**
     * These are the values for the type extra. init treats anything other than TYPE_VIDEO,
     * including a missing extra, as image mode.
     */
    public static final int TYPE_VIDEO = 1000;
    public static final int TYPE_IMAGE = 1001;

    private static final String TYPE = "type";
    private static final String URL = "url";
    private static final String IMAGES = "images";
    private static final String POSITION = "position";

    @BindView(R.id.saveImageButton)
    ImageButton saveImageButton;
    @BindView(R.id.frameImage)
    FrameLayout frameImage;
    @BindView(R.id.frameVideo)
    FrameLayout frameVideo;
    @BindView(R.id.jiecaoVideo)
    JCVideoPlayerStandard jiecaoVideo;
    @BindView(R.id.viewPager)
    HackyViewPager viewPager;
    @BindView(R.id.textPage)
    TextView textPage;

    /**
     * Paths or URLs of the images, one per pager page, set once in initImages.
     */
    private String[] images;
    /**
     * 每一页的ImageView,保存图片时取当前页的
     */
    private ImageView[] imageViews;

    /**
     * 播放视频
     */
    public static void start(Context context, String url, int type) {
        Intent intent = new Intent(context, MediaActivity.class);
        // The url is read back only when type is TYPE_VIDEO; with any other type, init expects the
        // images extra instead.
        intent.putExtra(TYPE, type);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * 查看图片,从第position张开始
     */
    public static void start(Context context, int type, String[] images, int position) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IMAGES, images);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_media;
    }

    @Override
    protected void init() {
        if (getIntent().getIntExtra(TYPE, TYPE_IMAGE) == TYPE_VIDEO) {
            initVideo(getIntent().getStringExtra(URL));
        } else {
            initImages(getIntent().getStringArrayExtra(IMAGES), getIntent().getIntExtra(POSITION, 0));
        }
    }

    private void initVideo(String url) {
        frameVideo.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.GONE);
        jiecaoVideo.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
    }

    private void initImages(String[] images, int position) {
        this.images = images;
        // One slot per image, filled and cleared by the adapter as pages are created and
        // destroyed, so it holds only the views the pager currently keeps.
        imageViews = new ImageView[images.length];
        frameImage.setVisibility(View.VISIBLE);
        frameVideo.setVisibility(View.GONE);
        saveImageButton.setOnClickListener(this);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MediaActivity.this.images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // asBitmap keeps a BitmapDrawable in the view, which saveImage reads back.
                Glide.with(context).load(imageUrl(MediaActivity.this.images[position])).asBitmap().into(imageView);
                // Records the page's view so saveImage can find the current one by index.
                imageViews[position] = imageView;
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // Clearing the slot keeps saveImage from reading a view the pager has let go.
                imageViews[position] = null;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setCurrentItem(position);
        // This is also called directly because the page listener may not fire when the start page
        // is already current, for example at position 0.
        showPage(position);
    }

    /**
     * News images are paths on the image server; images from a web page are whole URLs.
     */
    private String imageUrl(String url) {
        // The prefix check on "http" also matches "https". Anything else, such as "/a.jpg",
        // becomes HttpClient.urlLoadImage + "/a.jpg".
        return url.startsWith("http") ? url : HttpClient.urlLoadImage + url;
    }

    /**
     * 页码,如 "2/5"
     */
    private void showPage(int position) {
        // The position is zero-based, so index 1 out of 5 images shows "2/5".
        textPage.setText((position + 1) + "/" + images.length);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveImageButton:
                saveImage();
                break;
        }
    }

    /**
     * 把当前页的图片以JPEG保存到系统的Pictures目录
     */
    private void saveImage() {
        // The slot is null until the pager has built this page.
        ImageView imageView = imageViews[viewPager.getCurrentItem()];
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        // A null view, an empty view or any drawable that is not a bitmap all end here with the
        // "not loaded yet" hint.
        if (!(drawable instanceof BitmapDrawable)) {
            SystemUtil.showHintToast(context, "图片还未加载完成");
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists. The result is ignored, and a real
        // failure shows up when the stream opens.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            SystemUtil.showHintToast(context, "图片已保存到" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            SystemUtil.showHintToast(context, "保存失败");
        } finally {
            // The stream is closed on every path. An error while closing is ignored, since the
            // outcome was already reported.
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 全屏播放时先退出全屏
        if (JCVideoPlayer.backPress()) {
            // backPress returns true when the player consumed the press by leaving full screen, so
            // the activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause stops playback as soon as the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
