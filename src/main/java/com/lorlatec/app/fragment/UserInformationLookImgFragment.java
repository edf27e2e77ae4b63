/*
 * Shows one zoomable picture per page. newInstance puts the image bytes into the fragment's
 * arguments, and onCreateView reads them back, decodes them and sets the bitmap on a full-size
 * PhotoView that is built in code rather than from a layout file.
 */
package com.lorlatec.app.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of UserInformationLookImgActivity: a picture the user can zoom, given as PNG bytes.
 */
public class UserInformationLookImgFragment extends Fragment {

    /**
     * Argument key written by newInstance and read by onCreateView; both must use the same string.
     */
    private static final String KEY_IMAGE = "image_bytes";

    /** A page showing the picture of the PNG bytes; null bytes show an empty page. */
    public static UserInformationLookImgFragment newInstance(byte[] imageBytes) {
        UserInformationLookImgFragment fragment = new UserInformationLookImgFragment();
        Bundle args = new Bundle();
        // The bytes are kept in the arguments bundle rather than in a field, so the framework
        // hands them back when it recreates the fragment.
        args.putByteArray(KEY_IMAGE, imageBytes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PhotoView view = new PhotoView(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        byte[] bytes = getArguments() == null ? null : getArguments().getByteArray(KEY_IMAGE);
        // A null array and a zero-length array both skip decoding and leave the PhotoView blank.
        if (bytes != null && bytes.length > 0) {
            // BitmapFactory returns null for bytes it cannot decode, and that null is passed to
            // setImageBitmap as it is.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            view.setImageBitmap(bitmap);
        }
        return view;
    }
}
