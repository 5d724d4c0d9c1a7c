/*
 * Shows one image in a zoomable SubsamplingScaleImageView. The path given to the constructor is
 * also saved in the arguments bundle, so a fragment re-created through the empty constructor reads
 * it back in onCreateView.
 */
package app.statussaver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.altania.allstorystatussaver.R;

import androidx.fragment.app.Fragment;

@SuppressLint("ValidFragment")
public class ImageViewFragment extends Fragment {
    public String imagePath;

    /** Used when the framework re-creates the fragment; the path comes back from the arguments. */
    public ImageViewFragment() {
    }

    /**
     * Keeps the path in both the field and the arguments. Only the arguments outlive re-creation.
     */
    public ImageViewFragment(String imagePath) {
        this.imagePath = imagePath;
        Bundle arguments = new Bundle();
        arguments.putString("imagePath", imagePath);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Overwrites the field from the arguments. This requires that arguments were set, which
        // only the one-argument constructor does.
        imagePath = getArguments().getString("imagePath");
        View inflate = layoutInflater.inflate(R.layout.fragment_view_image, viewGroup, false);


        SubsamplingScaleImageView imageView = inflate.findViewById(R.id.wtsupViewImage);
        imageView.setImage(ImageSource.uri(imagePath));

        return inflate;
    }


}
