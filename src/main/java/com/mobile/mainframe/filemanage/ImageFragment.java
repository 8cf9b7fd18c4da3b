/*
 * Page that shows one recorded file, either as a zoomable photo or, for file type 0, as a
 * thumbnail with a play button. The file travels through the fragment arguments, is read back in
 * onCreate, and drives the image loads in onCreateView. Zoom changes, taps and play presses go to
 * the delegate set with setOnZoom, and rotate reloads the image through a rotation transform.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.RecodeFile;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment{
    private ImageFragmentDeleget onZoom;
    private RecodeFile url;
    public PhotoView img_fragment_item;
    private float  rotation = 0;

    public void setOnZoom(ImageFragmentDeleget onZoom) {
        this.onZoom = onZoom;
    }

    /**
     * Keeping the file in the arguments lets it be restored when the system recreates the
     * fragment.
     */
    public static ImageFragment newInstance(RecodeFile url){
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            url = (RecodeFile) getArguments().getSerializable("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item,container,false);
        // Taken from each new layout, so a recreated view gets the image and the listeners.
        img_fragment_item = view.findViewById(R.id.img_fragment_item);
        final ImageView img_fragment_item_button = view.findViewById(R.id.img_fragment_item_video);
        // Type 0 hides the photo view and shows a play button over a background thumbnail, which
        // falls back to the default file picture when the image path is null or "HW".
        if (url.getiFileType() == 0) {
            //是视频
            img_fragment_item_button.setVisibility(View.VISIBLE);
            img_fragment_item.setVisibility(View.GONE);
            ImageView img_fragment_item_video_bg = view.findViewById(R.id.img_fragment_item_video_bg);
            if (url.getStrImage() != null && !"HW".equals(url.getStrImage())) {
                Glide.with(this).load(url.getStrImage())
                        .thumbnail(0.5f).into(img_fragment_item_video_bg);
            }else {
                Glide.with(this).load(R.drawable.img_default_file)
                        .thumbnail(0.5f).into(img_fragment_item_video_bg);
            }
        }
        // This runs for every file type, so videos also load their image into the hidden photo
        // view.
        Glide.with(this)
                .load(url.getStrImage())
                .thumbnail(0.5f)
                .into(img_fragment_item);
        img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rectF) {
                if (onZoom != null) {
                    // The picture counts as unzoomed when the displayed rect matches the view edge
                    // to edge on one axis within 1px: in a 1080px-wide view, left 0 and right 1080
                    // reports zoomClose, while left -200 and right 1500 reports zoomOpen.
                    if ((Math.abs(rectF.left) < 1 && Math.abs(img_fragment_item.getWidth() - rectF.right) < 1)
                            || (Math.abs(rectF.top) < 1 && Math.abs(img_fragment_item.getHeight() - rectF.bottom) < 1) ){
                        onZoom.zoomClose();
                    }else {
                        onZoom.zoomOpen();
                    }
                }
            }
        });
        img_fragment_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放视频
                if (onZoom != null) {
                    onZoom.onClick(url);
                }
            }
        });
        // Tapping the photo reports the same click as the play button, with the same file.
        img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (onZoom != null) {
                    onZoom.onClick(url);
                }
            }
        });
        return view;
    }

    public interface ImageFragmentDeleget {
        void zoomOpen();
        void zoomClose();
        void onClick(RecodeFile url);
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * The transformation's angle is updated even before the view exists, but the reload and the
     * stored rotation happen only once both the view and the file are set.
     */
    public void rotate(Context context, float r) {
        RotateTransformation transformation = RotateTransformation.getInstance(context);
        transformation.update(r);
        if (img_fragment_item != null && url != null) {
            Glide.with(this).load(url.getStrImage())
                    .thumbnail(0.5f)
                    .transform(new BitmapTransformation[]{transformation})
                    .into(img_fragment_item);
            rotation = r;
        }
    }
}
