package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.common.application.Application;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import config.AppConfig;

/** Pictures of the POS server (by image id, or a full URL), loaded through Picasso. */
public final class ImageLoader {
    private static Picasso picasso;

    private ImageLoader() {
    }

    /** A request for the picture resized to sizePx square; centerCrop fills the square, else it fits inside. */
    public static RequestCreator load(String imageId, int sizePx, boolean centerCrop) {
        RequestCreator request = picasso().load(imageId.contains("://") ? imageId : AppConfig.baseUrl + "api/images/" + imageId)
                .resize(sizePx, sizePx);
        return centerCrop ? request.centerCrop() : request.centerInside();
    }

    private static synchronized Picasso picasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(Application.getContext()).build();
        }
        return picasso;
    }
}
