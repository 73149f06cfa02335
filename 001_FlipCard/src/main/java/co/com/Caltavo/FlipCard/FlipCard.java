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

@DesignerComponent(
        version = FlipCard.VERSION,
        description = "",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "https://img1.lght.pics/f9ru.png")
@SimpleObject(external = true)
@UsesLibraries(libraries = "butterknife-7.0.1.jar")
@UsesPermissions(permissionNames = "android.permission.REORDER_TASKS," +
        "android.permission.GET_TASKS," +
        "android.permission.SYSTEM_ALERT_WINDOW," +
        "android.permission.INTERNET," +
        "android.permission.WRITE_EXTERNAL_STORAGE," +
        "android.permission.READ_EXTERNAL_STORAGE," +
        "android.permission.ACCESS_NETWORK_STATE," +
        "android.permission.READ_PHONE_STATE," +
        "android.permission.WAKE_LOCK," +
        "android.permission.DISABLE_KEYGUARD")
public class FlipCard extends AndroidNonvisibleComponent implements Component {

    private static final String LOG_TAG = "FlipCard";
    public static final int VERSION = 1;
    private ComponentContainer container;
    private Context context;
    private Activity activity;
    private Bitmap[] bitMap;
    private ImageView mIvA, mIvB;
    private FrameLayout mActivityMain;
    private ObjectAnimator mAnimatorA1, mAnimatorB1, mAnimatorA2, mAnimatorB2;
    boolean State = true;

    public FlipCard(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        this.activity = (Activity) this.context;
        Log.d("Acme-Studio", "FlipCard");
        // Binds against the hosting Activity, not this component.
        ButterKnife.bind(activity);
    }

    @SimpleFunction(description = "Flip Card")
    public void FlipCard(HorizontalArrangement input, String frontImage, String backImage) {
        ViewGroup v = (ViewGroup) input.getView();

        // Index 0 holds the front image, index 1 the back one; either may be null if neither the
        // file nor the asset decodes.
        bitMap = new Bitmap[2];

        // A file under this folder takes priority over a packaged asset of the same name.
        File frontFile = new File("/mnt/sdcard/AppInventor/assets/" + frontImage);
        if (frontFile.exists()) {
            bitMap[0] = BitmapFactory.decodeFile("/mnt/sdcard/AppInventor/assets/" + frontImage);
        } else {
            bitMap[0] = getBitmapFromAsset(context, frontImage);
        }

        File backFile = new File("/mnt/sdcard/AppInventor/assets/" + backImage);
        if (backFile.exists()) {
            bitMap[1] = BitmapFactory.decodeFile("/mnt/sdcard/AppInventor/assets/" + backImage);
        } else {
            bitMap[1] = getBitmapFromAsset(context, backImage);
        }

        mIvA = new ImageView(context);
        mIvB = new ImageView(context);
        mIvA.setImageBitmap(bitMap[0]);
        mIvB.setImageBitmap(bitMap[1]);

        mActivityMain = new FrameLayout(context);
        mActivityMain.addView(mIvA);
        mActivityMain.addView(mIvB);

        // Turn the front image edge-on almost instantly before the real animators are set up
        mAnimatorA1 = (ObjectAnimator) ObjectAnimator.ofFloat(mIvA, View.ROTATION_Y, 0, 90).setDuration(1);

        // Runs before initView so the 1 ms animator, not the 500 ms one, turns A edge-on; with B
        // unrotated the back image shows first, and mIvB sits on top as the later child.
        mAnimatorA1.start();
        initView();
        mActivityMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mid-flip B is never at exactly 90, so this only tests the rest states: B at 90
                // means the front shows (A1 then B1), B at 180 means the back shows (B2 then A2).
                if (mIvB.getRotationY() == 90f) {
                    mAnimatorA1.start();
                } else {
                    mAnimatorB2.start();
                }
                // State flips when the animation starts, not when it ends, so GotState reports the
                // face being turned to.
                State = !State;
                if (State) {
                    GotState("front");
                } else {
                    GotState("back");
                }
            }
        });

        // Each call adds a new FrameLayout to the arrangement and replaces the fields, so only the
        // last card's animators are kept.
        v.addView(mActivityMain);
    }

    /**
     * Returns null when the asset cannot be opened or decoded; the stream is not closed here.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        InputStream istr = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }


    private void initView() {
        // Replaces the 1 ms animator started above, which holds no listener; it leaves A at 90 so
        // B, already at 90 by default, must first be turned to 180.
        mAnimatorA1 = (ObjectAnimator) ObjectAnimator.ofFloat(mIvA, View.ROTATION_Y, 0, 90).setDuration(500);
        // B1 runs after A1 ends, so A turns 0 to 90 and B then turns 90 to 180; each half takes
        // 500 ms, about 1 s in all.
        mAnimatorB1 = (ObjectAnimator) ObjectAnimator.ofFloat(mIvB, View.ROTATION_Y, 90, 180).setDuration(500);
        mAnimatorA1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks are blocked while any half runs, so a tap cannot start a second chain
                // from a mid-turn angle.
                mActivityMain.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clickable is set true here and false again at once when B1 starts, so the gap
                // between the halves still counts as busy.
                mActivityMain.setClickable(true);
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
        mAnimatorA2 = (ObjectAnimator) ObjectAnimator.ofFloat(mIvA, View.ROTATION_Y, 90, 0).setDuration(500);
        mAnimatorB2 = (ObjectAnimator) ObjectAnimator.ofFloat(mIvB, View.ROTATION_Y, 180, 90).setDuration(500);
        mAnimatorB2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mActivityMain.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActivityMain.setClickable(true);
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
     * Fired with "front" or "back" on every tap that starts a flip.
     */
    @SimpleEvent
    public void GotState(String state) {
        EventDispatcher.dispatchEvent(this, "GotState", state);
    }

}
