/*
 * Horizontal RecyclerView adapter showing ItemModel cards with a title, a subtitle and an image.
 * The image is loaded through Fresco from the app's own resources. Card size is computed once in
 * the constructor from the screen width, then forced onto every bound image. A tap on an image
 * goes through HorizontalClickListener to the adapter's listener with the bound position.
 */
package app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixbero.likeyboard.R;
import com.ixbero.likeyboard.base.widget.AppTextView;

import lib.common.base.support.internal.util.AppUtils;

import java.util.List;

import app.keyboard.main.model.ItemModel;

/**
 * 横向列表适配器
 */
public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.HorizontalViewHolder> {

    public List<ItemModel> items;

    public int itemWidth;
    public int itemHeight;

    public OnHorizontalItemClickListener listener;

    public HorizontalAdapter(List<ItemModel> list, Context context) {
        this.context = context;
        this.items = list;
        // 宽度按屏幕宽度比例计算，高度按图片宽高比计算
        this.itemWidth = AppUtils.getScreenWidth(context) * 260 / 375;
        this.itemHeight = itemWidth * 714 / 882;
    }

    public Context context;

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, final int position) {
        ItemModel item = items.get(position);

        final String name = item.title;
        final String sub = item.subtitle;
        final int imageId = item.imageRes;

        // The image's parent must be a ConstraintLayout, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) holder.image.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        holder.image.setLayoutParams(params);
        // The click handler is attached only if a listener is set at bind time. Rows bound before
        // the listener was set get no click until they are bound again.
        if(listener != null) {
            holder.image.setOnClickListener(new HorizontalClickListener(this, position));
        }

        holder.title.setText(name);
        holder.subtitle.setText(sub);

        Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + imageId);
        // The image is decoded at the card size rather than at full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(itemWidth, itemHeight))
                .build();
        // Passing the holder's current controller lets Fresco reuse it when the view is recycled.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.image.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        holder.image.setController(controller);
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_horizontal, viewGroup, false);
        return new HorizontalViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public AppTextView title;
        public AppTextView subtitle;

        public HorizontalViewHolder(View inflate) {
            super(inflate);
            image = inflate.findViewById(R.id.item_h_img);
            title = inflate.findViewById(R.id.item_h_name);
            subtitle = inflate.findViewById(R.id.item_h_sub);
        }
    }

    public interface OnHorizontalItemClickListener {
        void onClick(int position);
    }
}
