package co.com.Caltavo.FlipCard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.HorizontalArrangement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@DesignerComponent(version = FlipCard.VERSION,
        description = "",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "https://img1.lght.pics/f9ru.png")
@SimpleObject(external = true)
@UsesLibraries(libraries = "butterknife-7.0.1.jar")
@UsesPermissions(permissionNames = "android.permission.REORDER_TASKS,android.permission.GET_TASKS,android.permission.SYSTEM_ALERT_WINDOW,"+
        "android.permission.INTERNET,"+
        "android.permission.WRITE_EXTERNAL_STORAGE,"+
        "android.permission.READ_EXTERNAL_STORAGE,"+
        "android.permission.ACCESS_NETWORK_STATE,"+
        "android.permission.READ_PHONE_STATE,"+
        "android.permission.WAKE_LOCK,"+
        "android.permission.DISABLE_KEYGUARD")
public class FlipCard extends AndroidNonvisibleComponent implements Component {

    public static final int VERSION = 1;
    private static final String LOG_TAG = "FlipCard";
    private ComponentContainer container;
    private Activity activity;
    private Context context;

    private Bitmap[] bitMap;

    private ImageView mIvA;
    private ImageView mIvB;

    private FrameLayout mActivityMain;

    private ObjectAnimator mAnimatorA1;
    private ObjectAnimator mAnimatorB1;
    private ObjectAnimator mAnimatorA2;
    private ObjectAnimator mAnimatorB2;

    boolean State = true;

    /**
     * initiates the component.
     *
     * @param container the parent container, the form.
     */
    public FlipCard(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        // Assumes the form's context is an Activity; any other context would fail on this cast.
        this.activity = (Activity) context;
        Log.d("Acme-Tools", "FlipCard");
        // Binds against the hosting Activity, not this component.
        ButterKnife.bind(activity);
    }

    @SimpleFunction(description = "Flip Card")
    public void FlipCard(final HorizontalArrangement input,
                         String frontImage,
                         String backImage) {
        ViewGroup v = (ViewGroup) input.getView();

    // Cargando la imagen desde el storage si no desde assets
        File file;
        // Index 0 holds the front image and index 1 the back; each call to FlipCard replaces both.
        // Either may be null if neither the file nor the asset decodes.
        bitMap =  new Bitmap[2];

        // Files in the device's AppInventor assets folder are preferred; otherwise the image is
        // read from the packaged assets under the same name.
        file = new File("/mnt/sdcard/AppInventor/assets/" + frontImage);
        if (file.exists()){
            bitMap[0] = BitmapFactory.decodeFile("/mnt/sdcard/AppInventor/assets/" + frontImage);
        }  else {
            bitMap[0] = getBitmapFromAsset(context,frontImage);
        }

        file = new File("/mnt/sdcard/AppInventor/assets/" + backImage);
        if (file.exists()){
            bitMap[1] = BitmapFactory.decodeFile("/mnt/sdcard/AppInventor/assets/" + backImage);

        }  else {
            bitMap[1] = getBitmapFromAsset(context,backImage);

        }

    // creación de las imagenes principales y se asignan las imagenes cargadas
        mIvA = new ImageView(context);
        mIvB = new ImageView(context);
        mIvA.setImageBitmap(bitMap[0]);
        mIvB.setImageBitmap(bitMap[1]);


        // The back is added last, so it is drawn on top; it stays hidden only while turned
        // edge-on.
        mActivityMain = new FrameLayout(context);
        mActivityMain.addView(mIvA);
        mActivityMain.addView(mIvB);

        // Starts a near-instant spin of the back to 90 degrees so the card rests on its front;
        // the 1 ms duration only stands in place of setting the rotation directly. initView
        // replaces this animator right after, so the 500 ms one is what later clicks start.
        mAnimatorA1 = ObjectAnimator.ofFloat(mIvB, View.ROTATION_Y, 0.0f, 90.0f)
                .setDuration(1);
        // Runs before initView so the 1 ms animator, not the 500 ms one, turns B edge-on; with A
        // unrotated the front image shows first, though mIvB sits on top as the later child.
        mAnimatorA1.start();
        initView();
        mActivityMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back sits at 90 degrees (edge-on) only while the front is showing, so this
                // picks the flip direction from the view's current angle rather than from State.
                // Mid-flip B is never at exactly 90, so this only tests the rest states: B at 90
                // means the front shows (A1 then B1), B at 180 means the back shows (B2 then A2).
                if (mIvB.getRotationY() == 90.0f) {
                    mAnimatorA1.start();
                } else {
                    mAnimatorB2.start();
                }

                // State starts true, so the first click reports "back"; it toggles once per
                // accepted click and stays in step only because clicks are blocked while an
                // animator runs.
                // State flips when the animation starts, not when it ends, so GotState reports the
                // face being turned to.
                State = !State;

                if(State){ GotState("front") ;
                }  else {   GotState("back") ;  }
            }
        });


    // Each call adds a new card to the arrangement without removing earlier ones.
    // Each call adds a new FrameLayout to the arrangement and replaces the fields, so only the
    // last card's animators are kept.
    v.addView(mActivityMain);
    }

    /**
     * Returns null when the asset cannot be opened or decoded; setImageBitmap then shows no image
     * rather than failing.
     */
    public static Bitmap getBitmapFromAsset(Context context,String filePath) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap;
        try (InputStream istr = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Builds the four 500 ms half-turns. A1 then B1 flips front to back, and B2 then A2 flips back
     * to front.
     */
    private void initView() {
        // Replaces the 1 ms animator started above, which holds no listener; it leaves B at 90 and
        // A at 0, where A1 and then B1 start.
        mAnimatorA1 = ObjectAnimator.ofFloat(mIvA, View.ROTATION_Y, 0.0f, 90.0f)
                .setDuration(500);
        // B1 runs after A1 ends, so A turns 0 to 90 and B then turns 90 to 180; each half takes
        // 500 ms, about 1 s in all.
        mAnimatorB1 = ObjectAnimator.ofFloat(mIvB, View.ROTATION_Y, 90.0f, 180.0f)
                .setDuration(500);
        // Each half-turn disables clicks on start and enables them on end; without this a click
        // mid-flip would start the other chain and leave both images at odd angles.
        mAnimatorA1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mActivityMain.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clickable is set true here and false again at once when B1 starts, so the gap
                // between the halves still counts as busy.
                mActivityMain.setClickable(true);
                // Second half of the front-to-back flip: once the front is edge-on, the back turns
                // from 90 to 180 degrees.
                mAnimatorB1.start();
            }
        });
        mAnimatorB1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mActivityMain.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActivityMain.setClickable(true);
            }
        });
        // A2 and B2 run the front-to-back chain in reverse: B goes 180 to 90, then A goes 90 to 0.
        mAnimatorA2 = ObjectAnimator.ofFloat(mIvA, View.ROTATION_Y, 90.0f, 0.0f)
                .setDuration(500);
        mAnimatorB2 = ObjectAnimator.ofFloat(mIvB, View.ROTATION_Y, 180.0f, 90.0f)
                .setDuration(500);
        mAnimatorB2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mActivityMain.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActivityMain.setClickable(true);
                // Back-to-front is the mirror chain: the back returns to edge-on, then the front
                // turns from 90 back to 0.
                mAnimatorA2.start();
            }
        });
        mAnimatorA2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mActivityMain.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActivityMain.setClickable(true);
            }
        });
    }

    /**
     * Raised after each click with "front" or "back", matching the face the card is turning to.
     */
    @SimpleEvent
    public void  GotState(String state) {
        EventDispatcher.dispatchEvent(this, "GotState", state);
    }

}
