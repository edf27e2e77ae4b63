package com.lorlatec.adapter;

import android.content.Context;

import com.lorlatec.entity.AllReviewListResponseEntity;
import com.lorlatec.entity.NotificationReviewListResponseEntity.NotificationReview;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews of a notice (ReviewListActivity), shown like {@link ReviewListAdapter}. The list
 * is the caller's, by reference.
 */
public class ReviewAdapter extends ReviewListAdapter {

    public ReviewAdapter(Context context, ArrayList<NotificationReview> reviews) {
        super(context, asReviews(reviews), "inform");
    }

    /**
     * The same list seen as its supertype's list: ReviewListAdapter only reads it, so no other
     * kind of review ever goes in.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ArrayList<AllReviewListResponseEntity.NotificationReview> asReviews(
            ArrayList<NotificationReview> reviews) {
        List raw = reviews;
        return (ArrayList<AllReviewListResponseEntity.NotificationReview>) raw;
    }
}
