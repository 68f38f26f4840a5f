/*
 * Binds the search_rv_item layout: a CardView root containing one ImageView. inflate creates the
 * tree and passes it to bind. bind looks up the image by ID and returns the holder, or throws
 * naming the ID if it is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class SearchRvItemBinding implements ViewBinding {
    public final CardView root;
    @NonNull
    public final ImageView ivSearchExpression;

    public SearchRvItemBinding(CardView root, ImageView ivSearchExpression) {
        this.root = root;
        this.ivSearchExpression = ivSearchExpression;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static SearchRvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lets the inflater build matching layout params; with attachToParent true it must
        // be non-null, because addView is called on it directly.
        View root = inflater.inflate(AppResources.layout.search_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchRvItemBinding bind(@NonNull View rootView) {
        // One child means one check, so the error is raised in place rather than through a
        // labelled block.
        int id = AppResources.id.iv_search_expression;
        ImageView ivSearchExpression = ViewBindings.findChildViewById(rootView, id);
        if (ivSearchExpression == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a CardView.
        return new SearchRvItemBinding((CardView) rootView, ivSearchExpression);
    }
}
