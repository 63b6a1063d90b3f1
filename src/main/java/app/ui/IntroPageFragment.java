/*
 * Builds one page of the intro pager from the position stored in its arguments. newInstance saves
 * the position in a Bundle, onCreate reads it back, and onCreateView inflates the matching layout,
 * starts image rotators over that page's drawables and sets the Futura font on its texts. Every
 * page, including the default one, gets a next button that asks IntroController to select position
 * + 1 and a skip link that jumps to page 3, so IntroController's static pager must already be set.
 */
package app.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.leet.free.MainActivity;
import cc.leet.free.R;

public class IntroPageFragment extends Fragment {

    /**
     * Page index taken from the "position" argument in onCreate. onCreateView picks the layout
     * from it, and the next button targets position + 1.
     */
    public int position;

    //Lets create a new instance of the position fragment
    public static IntroPageFragment newInstance(int position) {
        //Create a new instance
        IntroPageFragment introPageFragment = new IntroPageFragment();
        //Create a bundle to pass in the position
        Bundle args = new Bundle();
        //Add position to the bundle
        args.putInt("position", position);
        //Set the arguments
        introPageFragment.setArguments(args);
        //Return the intro page fragment
        return introPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the position from the arguments keeps it correct when the framework re-creates
        // the fragment. getArguments() is null if the fragment was not built through newInstance,
        // and the next line would then throw.
        super.onCreate(savedInstanceState);

        //Get the position from the Bundle
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view;

        // Positions 0, 1 and 2 each have their own layout, rotators and fonts. Any other position
        // falls through to default.
        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.intro_page1, container, false);
                // The rotator is created but not stored. Each time this page's view is inflated
                // again, a new one is made for the new ImageView.
                new ImageRotator(
                        (ImageView) view.findViewById(R.id.image),
                        new int[] {
                                R.drawable.tutorial_1_friends_1,
                                R.drawable.tutorial_1_friends_2,
                                R.drawable.tutorial_1_friends_3
                        },
                        (TextView) view.findViewById(R.id.imageText),
                        new String[] {
                                "",
                                "",
                                ""
                        },
                        3,
                        120
                );
                ((TextView) view.findViewById(R.id.topText)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                ((TextView) view.findViewById(R.id.bottomText)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                ((Button) view.findViewById(R.id.nextPage)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                break;

            case 1:
                view = inflater.inflate(R.layout.intro_page2, container, false);
                // This layout holds two image slots, so two rotators are started side by side:
                // image1 with seven map drawables and image2 with six plugin drawables, each
                // paired with its own caption TextView.
                new ImageRotator(
                        (ImageView) view.findViewById(R.id.image1),
                        new int[] {
                                R.drawable.tutorial_2_maps_1,
                                R.drawable.tutorial_2_maps_2,
                                R.drawable.tutorial_2_maps_3,
                                R.drawable.tutorial_2_maps_4,
                                R.drawable.tutorial_2_maps_5,
                                R.drawable.tutorial_2_maps_6,
                                R.drawable.tutorial_2_maps_7
                        },
                        (TextView) view.findViewById(R.id.imageText1),
                        new String[] {
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                ""
                        },
                        3,
                        120
                );
                new ImageRotator(
                        (ImageView) view.findViewById(R.id.image2),
                        new int[] {
                                R.drawable.tutorial_2_plugins_1,
                                R.drawable.tutorial_2_plugins_2,
                                R.drawable.tutorial_2_plugins_3,
                                R.drawable.tutorial_2_plugins_4,
                                R.drawable.tutorial_2_plugins_5,
                                R.drawable.tutorial_2_plugins_6
                        },
                        (TextView) view.findViewById(R.id.imageText2),
                        new String[] {
                                "",
                                "",
                                "",
                                "",
                                "",
                                ""
                        },
                        3,
                        120
                );
                ((TextView) view.findViewById(R.id.text1)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                ((TextView) view.findViewById(R.id.text2)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                ((Button) view.findViewById(R.id.nextPage)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                break;

            case 2:
                view = inflater.inflate(R.layout.intro_page3, container, false);
                // Same setup as the first page with seven play drawables, except that the fourth
                // argument is 2 instead of 3.
                new ImageRotator(
                        (ImageView) view.findViewById(R.id.image),
                        new int[] {
                                R.drawable.tutorial_3_play_1,
                                R.drawable.tutorial_3_play_2,
                                R.drawable.tutorial_3_play_3,
                                R.drawable.tutorial_3_play_4,
                                R.drawable.tutorial_3_play_5,
                                R.drawable.tutorial_3_play_6,
                                R.drawable.tutorial_3_play_7
                        },
                        (TextView) view.findViewById(R.id.imageText),
                        new String[] {
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                ""
                        },
                        2,
                        120
                );
                ((TextView) view.findViewById(R.id.topText)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                ((TextView) view.findViewById(R.id.bottomText)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                ((Button) view.findViewById(R.id.nextPage)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                break;

            // Positions above 2 reuse the first page's layout with no rotator and no font change.
            // That layout must still contain nextPage and skipText, because the listeners below
            // look them up without a null check.
            default:
                view = inflater.inflate(R.layout.intro_page1, container, false);
                break;
        }

        ((Button) view.findViewById(R.id.nextPage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the following page. From the last page this asks for an index past the
                // adapter's count, which ViewPager clamps to the last page.
                IntroController.selectPage(position + 1);
            }
        });
        ((TextView) view.findViewById(R.id.skipText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping always lands on index 3, the same page IntroController opens when it is
                // started from the warning flow.
                IntroController.selectPage(3);
            }
        });
        // The view is not yet attached to container, since inflate was called with attachToRoot
        // false. The pager adds it.
        return view;
    }

}
