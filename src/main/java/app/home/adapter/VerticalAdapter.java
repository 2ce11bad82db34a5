/*
 * Vertical RecyclerView adapter for full-width ItemModel rows. Each row gets an image set directly
 * from a resource id, the item's title, and a label built from AppStrings arrays chosen by
 * position. A tap on the image goes through VerticalClickListener to the adapter's listener.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbero.likeyboard.R;
import com.ixbero.likeyboard.base.widget.AppTextView;

import lib.common.base.support.internal.util.AppUtils;

import java.util.List;

import app.keyboard.main.strings.AppStrings;
import app.keyboard.main.model.ItemModel;

/**
 * 纵向列表适配器
 */
public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.VerticalViewHolder> {

    public List<ItemModel> items;

    public int itemWidth;
    public int itemHeight;

    public OnVerticalItemClickListener listener;

    public VerticalAdapter(List<ItemModel> items, Context context) {
        this.items = items;
        this.context = context;
        // 宽度为屏幕宽度减去边距，高度按图片宽高比计算
        this.itemWidth = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 30);
        this.itemHeight = itemWidth * 381 / 1041;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context context;

    @Override
    public void onBindViewHolder(VerticalViewHolder holder, final int position) {
        ItemModel item = this.items.get(position);
        final String name = item.title;
        final int imageId = item.imageRes;

        // As in HorizontalAdapter, the image must sit in a ConstraintLayout for this cast to work.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) holder.image.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        holder.image.setLayoutParams(params);

        holder.image.setImageResource(imageId);

        holder.title.setText(name);

        String[] parts;

        // Positions 0 to 4 each use their own array. Every later position shares labelPartsOther.
        if (position == 0) {
            parts = AppStrings.labelParts0;
        } else if(position == 1) {
            parts = AppStrings.labelParts1;
        } else if(position == 2) {
            parts = AppStrings.labelParts2;
        } else if(position == 3) {
            parts = AppStrings.labelParts3;
        } else if(position == 4) {
            parts = AppStrings.labelParts4;
        } else {
            parts = AppStrings.labelPartsOther;
        }

        // The label joins ten entries at fixed indexes, so each array needs at least 35 entries or
        // this throws.
        String label = parts[21] + parts[18] + parts[20] + parts[14] + parts[34] + parts[11] + parts[24] + parts[10] + parts[27] + parts[13];

        holder.subtitle.setText(label);

        // The listener is attached only if it is set at bind time, the same rule as in
        // HorizontalAdapter.
        if(listener != null) {
            holder.image.setOnClickListener(new VerticalClickListener(this, position));
        }
    }

    @Override
    public VerticalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_vertical, viewGroup, false);
        return new VerticalViewHolder(view);
    }

    public class VerticalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView subtitle;
        public AppTextView title;

        public VerticalViewHolder(View inflate) {
            super(inflate);
            // These ids match the ones used by the horizontal row layout.
            image = inflate.findViewById(R.id.item_h_img);
            title = inflate.findViewById(R.id.item_h_name);
            subtitle = inflate.findViewById(R.id.item_h_sub);

        }
    }

    public interface OnVerticalItemClickListener {
        void onClick(int position);
    }
}
