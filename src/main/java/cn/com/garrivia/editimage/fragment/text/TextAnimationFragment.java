/*
 * Lets the user pick a text animation from a two-column grid of previews. The chosen type lives in
 * selectedAnimationType, which outlives the view and is pushed into each new adapter; the setter
 * accepts only types TextAnimationType reports as supported and falls back to 0. Previews play
 * only between onResume and onPause and are also stopped when the view is destroyed. Grid taps
 * reach this fragment through TextAnimationSelectionListener, and changes go to the
 * OnAnimationChangedListener the host registers.
 */
package cn.com.garrivia.editimage.fragment.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.garrivia.editimage.adapter.TextAnimationAdapter;
import cn.com.garrivia.editimage.databinding.FragmentEditImageTextAnimationBinding;
import cn.com.garrivia.stickerview.text.TextAnimationType;

/**
 * 文字效果动效和动画选择
 */
public class TextAnimationFragment extends Fragment {
    public FragmentEditImageTextAnimationBinding binding;
    public OnAnimationChangedListener listener;
    public TextAnimationAdapter adapter;
    public static TextAnimationFragment newInstance() {
        return new TextAnimationFragment();
    }

    /**
     * Defaults to 0, the same value used in place of an unsupported type.
     */
    public int selectedAnimationType = 0;

    public interface OnAnimationChangedListener {
        void onAnimationChanged(int animationType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentEditImageTextAnimationBinding.inflate(inflater, container, false);
        adapter = new TextAnimationAdapter(new TextAnimationSelectionListener(this));
        // The selection is applied before the adapter is attached, so the first bind already shows
        // it.
        adapter.setSelectedType(selectedAnimationType);
        binding.recyclerViewAnimations.setLayoutManager(new GridLayoutManager(requireContext(),2));
        binding.recyclerViewAnimations.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // Previews are stopped before the adapter is detached and released.
            adapter.stopPreviewAnimations();
        }
        if (binding != null) {
            binding.recyclerViewAnimations.setAdapter(null);
        }
        adapter = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.stopPreviewAnimations();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null once the view is destroyed, so there is nothing to start.
        if (adapter != null) {
            adapter.startPreviewAnimations();
        }
    }

    public void setOnAnimationChangedListener(OnAnimationChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedAnimationType(int animationType) {
        // An unsupported value is stored as 0 instead.
        selectedAnimationType = TextAnimationType.isSupported(animationType)
                ? animationType
                : 0;
        // Before the view exists only the field changes; onCreateView applies it to the new
        // adapter.
        if (adapter != null) {
            adapter.setSelectedType(selectedAnimationType);
        }
    }
}
