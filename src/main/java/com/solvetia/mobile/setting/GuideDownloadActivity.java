package com.solvetia.mobile.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.databinding.ActivityGuideDownloadBinding;

import app.dialog2.ClickDispatcher;

/**
 * How to download a video, one step a page; the button turns the page, and on the last page closes
 * the guide.
 */
public class GuideDownloadActivity extends BaseActivity {
    static final int[] STEPS = {R.string.guide_download_step_1, R.string.guide_download_step_2, R.string.guide_download_step_3};

    public BannerAdapter mBannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGuideDownloadBinding binding = ActivityGuideDownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleText.setText(R.string.download_guide_content);
        mBannerAdapter = new BannerAdapter();
        binding.viewPager.setAdapter(mBannerAdapter);
        binding.nextBtn.setText(R.string.guide_download_next);
        binding.nextBtn.setOnClickListener(new ClickDispatcher(binding, this));
    }

    /** The step pages. */
    public static final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView page = new TextView(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(STEPS[position]);
        }

        @Override
        public int getItemCount() {
            return STEPS.length;
        }
    }
}
