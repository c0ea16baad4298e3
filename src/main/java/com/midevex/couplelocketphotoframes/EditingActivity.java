/*
 * Lets the user place two photos side by side beneath a chosen decorative frame, recolour either
 * photo with an effect, add styled text and save the composed screen area as a JPEG. onCreate
 * measures the display, turns FrameFragment.selectedFrame into frameIndex, seeds effect parameters
 * in SharedPreferences and may prepare an interstitial ad before initViews binds the layout. The
 * four toolbar handlers share static open flags and icon state through changeImage, so tapping the
 * button of an open panel again closes it. Photos arrive through onActivityResult, with pickTarget
 * choosing the slot. save snapshots canvasLayout, writes it under outputDir, registers it with the
 * media scanner and moves to FinalScreenActivity, either directly or after an ad closes.
 */
package com.midevex.couplelocketphotoframes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.couplelocketphotoframes.colorPicker.ColorPickerDialog;
import com.midevex.couplelocketphotoframes.listeners.RecyclerItemClickListener;
import com.midevex.couplelocketphotoframes.utils.AppUtils;
import com.midevex.couplelocketphotoframes.utils.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Much of the state is static: the toolbar arrays, open flags, pickTarget and screen size live on
 * the class. The static helpers changeImage, changeLayoutFlag and changeOptionLayout therefore
 * work without an instance, but they depend on the views that the latest initViews stored.
 */
public class EditingActivity extends AppCompatActivity {
	/**
	 * Full display size in pixels, measured in onCreate; nearly every panel and slot size below is
	 * a fraction of these.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static RelativeLayout optionLayout;
	/**
	 * Fixed camera output files for photo slot 1 and slot 2, in a directory that initViews
	 * recreates; each capture for a slot reuses the same file name.
	 */
	public static File frameFile, frameFile2;
	/**
	 * Position in frameResIds of the frame shown on entry, derived from
	 * FrameFragment.selectedFrame in onCreate; it must stay within 0 to 17.
	 */
	static int frameIndex;
	static int sdkVersion;
	public static Typeface fontTypeface;
	public static boolean adsEnabled;
	public static Context appContext;
	static int[] frameResIds = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18 }; 
	/**
	 * The four toolbar buttons, indexed 0 frames, 1 effect, 2 text, 3 save; toolbarButtons,
	 * pressedIcons and normalIcons use the same indexes, so their orders must match.
	 */
	static int[] viewIds = { R.id.frames, R.id.effect, R.id.text, R.id.save };
	/**
	 * Filled by initViews; changeImage dereferences every entry, so it can't run before that.
	 */
	static ImageView[] toolbarButtons = new ImageView[viewIds.length];
	static int[] pressedIcons = { R.drawable.frames_press,	R.drawable.effects_press, R.drawable.text_press, R.drawable.save_press };
	static int[] normalIcons = { R.drawable.frames, R.drawable.effects, R.drawable.text, R.drawable.save };
	/**
	 * Panel flags, 1 while that panel is open. Each open handler sets its own flag to 1 and the
	 * others to 0, and a second tap on a button whose flag is 1 closes the panel.
	 */
	static int frameGalleryOpen = 0;
	static int effectGalleryOpen = 0;
	static int textEditorOpen = 0;
	/**
	 * Photo slot, 1 or 2, that the next camera or gallery result fills. The left and right tap
	 * areas set it before the chooser opens, and openCamera and onActivityResult read it again, so
	 * nothing may change it in between.
	 */
	static int pickTarget = 0;
	/**
	 * A quarter of the screen width, the width of each of the four toolbar buttons.
	 */
	int thumbWidth;
	RelativeLayout canvasLayout;
	RelativeLayout bottomLayout;
	LinearLayout textLayout, userImageLayout;
	ImageView selectedFrameView;
	Bitmap resultBitmap;
	TextView userImageText;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	int layoutWidth, layoutHeight;
	Gallery frameGallery;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	EffectProcessor effectProcessor;
	/**
	 * Holds either the last text bitmap from textStyleOk or the canvas snapshot written by save;
	 * each overwrites the other.
	 */
	Bitmap processedImage;
	/**
	 * Has the media scanner add an existing JPEG to MediaStore by its absolute path. Since Android
	 * 10 MediaStore refuses a row inserted with the path in DATA.
	 */
	public static void addImageToGallery(String filePath, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { filePath }, new String[] { "image/jpeg" }, null);
	}
	/**
	 * Horizontal shadow offset for the text preview and textAsBitmap, taken from the shadow size
	 * seek bar.
	 */
	int shadowOffset;
	/**
	 * Set by openCamera just before launchCamera reads it.
	 */
	Uri cameraUri;
    ImageView cameraGalleryButton1, userImage1, userImage2, cameraGalleryButton2;
    ConnectionDetector connectionChecker;
    /**
     * Checked once in onCreate, so later connectivity changes don't reach it; it decides whether
     * save tries any ad.
     */
    boolean isOnline;
    /**
     * Created only when SplashScreen.adClosed is set and the device was online in onCreate;
     * otherwise it stays null, which save checks.
     */
    InterstitialAd interstitialAd;
    RelativeLayout userImage1Layout, userImage2Layout;
	/**
	 * Type 0 marks button index view as pressed and every other button as normal. Any other type
	 * resets all four, and the index is then ignored. Requires initViews to have filled
	 * toolbarButtons.
	 */
	public static void changeImage(int view, int type) {
		for (int i = 0; i < viewIds.length; i++) {
			if (view == i && type == 0)
				toolbarButtons[i].setImageResource(pressedIcons[i]);
			else
				toolbarButtons[i].setImageResource(normalIcons[i]);
		}
	}
	/**
	 * Clears all three panel flags, so the next tap on any toolbar button opens its panel instead
	 * of closing one.
	 */
	public static void changeLayoutFlag(){
		EditingActivity.effectGalleryOpen = 0;
		EditingActivity.textEditorOpen = 0;
		EditingActivity.frameGalleryOpen = 0;
	}
	/**
	 * Type 1 makes changeImage reset all icons regardless of the index, and then every flag is
	 * cleared, returning the toolbar to its idle state.
	 */
	public static void changeOptionLayout(){
		changeImage(0, 1);
		changeLayoutFlag();
	}

	/**
	 * The bitmap that effects are applied to; it also briefly holds each newly decoded camera or
	 * gallery picture before that picture is stored in its slot.
	 */
	Bitmap currentBitmap;
	/**
	 * Set in initViews to true from API 11 on; textStyleOk then places text as a ClipArt view
	 * instead of on the draggable userImageText.
	 */
	Boolean useClipArtMode;
	File outputDir;
	File savedFile;
	FileOutputStream outputStream;
	String savedFileName;
	RelativeLayout fontFaceLayout, fontStyleLayout,shadowSizeLayout,shadowBlurLayout, colorLayout;
	Spinner fontFaceSpinner, fontStyleSpinner;
	SeekBar shadowSizeSeek, shadowBlurSeek;
	TextView userTextView;
	Bitmap userBitmap1, userBitmap2;
	LinearLayout picImageLayout;
    ClipArt clipArtView;
    /**
     * Pinch state for the fallback text view: the finger distance and textSize at the moment the
     * second finger touched, from which each later move scales.
     */
    int pinchStartDistance;
	/**
	 * textSize is an increment added to 20 when the text size is set in sp, so the starting 5
	 * gives 25 sp.
	 */
	float pinchStartScale, textSize = 5.0f, defaultTextSize = 13.0f;
    int jpegQuality = 90;
    /**
     * Difference between the finger's raw position and the text view's margins when a touch starts
     * or ends; moves keep this difference constant.
     */
    private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * Distance in pixels between the first two pointers, with each axis truncated to int before
	 * squaring. Pointers at (100,100) and (400,500) give dx -300, dy -400 and a distance of 500.
	 * The event must carry at least two pointers.
	 */
	int getPinchDistance(MotionEvent p) {
        final int x = (int) (p.getX(0) - p.getX(1));
        final int y = (int) (p.getY(0) - p.getY(1));
        return (int) Math.sqrt(x * x + y * y);
    }
    float[] pinchState = null;

    /**
     * Builds a default request for the interstitial created in onCreate. Any exception is printed
     * and swallowed, so the ad simply stays unloaded and save skips it.
     */
    private void loadAdRequest() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Binds and configures the text panel each time it opens. Controls are sized from the screen
	 * width, and the preview userTextView gets the remembered font, style and colour. Listeners on
	 * the colour list, spinners and seek bars then update the preview live. The chosen values stay
	 * in fields that textStyleOk reads when the user confirms.
	 */
	public void gotoOpenTextEffect() {
		userTextView = (TextView) findViewById(R.id.userText);
		userTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontFilePaths[fontIndex]), fontStyle);
		fontFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
		fontFaceSpinner = (Spinner) findViewById(R.id.textfontstyle);
		fontFaceSpinner.setSelection(fontIndex);
		RecyclerView colorRecycler = (RecyclerView) findViewById(R.id.colorrecyclerview);
		fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
		fontStyleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);

		shadowSizeLayout = (RelativeLayout) findViewById(R.id.textstyleshadowsizelayout);
		shadowSizeSeek = (SeekBar) findViewById(R.id.textstyleShadowSize);
		// The size listener is attached further down, so on the first opening this doesn't touch
		// shadowOffset. On later openings the previous listener is still attached and fires if the
		// progress was elsewhere.
		shadowSizeSeek.setProgress(4);
		shadowBlurLayout = (RelativeLayout) findViewById(R.id.textstyleshadowblurlayout);
		shadowBlurSeek = (SeekBar) findViewById(R.id.blurSeekbar);
		colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);
		
				// Half-screen columns: with a 1080 px screen the face layout is 540, its spinner
				// 535, the style layout 490 and its spinner 540.
				fontFaceLayout.getLayoutParams().width = screenWidth / 2;
				fontStyleLayout.getLayoutParams().width = (screenWidth / 2) - 50;
				fontFaceSpinner.getLayoutParams().width = (screenWidth / 2) - 5;
				fontStyleSpinner.getLayoutParams().width = (screenWidth / 2);
		
				shadowSizeLayout.getLayoutParams().width = screenWidth / 2;
				shadowSizeSeek.getLayoutParams().width = (screenWidth / 2) - 50;
				shadowBlurLayout.getLayoutParams().width = screenWidth / 2;
				shadowBlurSeek.getLayoutParams().width = (screenWidth / 2) - 50;

        // Shows the swatches from colorHexValues in one horizontal row.
        colorRecycler.setAdapter(new ColorAdapter(EditingActivity.this, colorHexValues, screenWidth, screenHeight));
        colorRecycler.setHasFixedSize(true);
        colorRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The panel is set up on every opening; the listener of the last opening is replaced.
        colorRecycler.removeOnItemTouchListener(colorClickListener);
        colorRecycler.addOnItemTouchListener(colorClickListener = new RecyclerItemClickListener(this, colorRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {

                // textColor is stored as well as applied, because textStyleOk and the colour
                // picker read it later.
                if (position > 0) {
                    String colorSele = colorHexValues[position];
                    textColor = Color.parseColor(colorSele);
                    userTextView.setTextColor(Color.parseColor(colorSele));
                } else {
                    // The first entry opens the custom color picker
                    openColorDialog();
                }

            }
        }));

		FontStyleAdapter fontAdapter = new FontStyleAdapter();
		fontFaceSpinner.setAdapter(fontAdapter);
		// The last chosen face (2 at first) is applied once the adapter is set, and the listener
		// then sets fontIndex from it.
		fontFaceSpinner.setSelection(fontIndex);
		fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A new Typeface is created from assets on each selection and combined with the
				// current style.
				userTextView.setTypeface(
						Typeface.createFromAsset(getAssets(),
								fontFilePaths[arg2]), fontStyle);
				fontIndex = arg2;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		ArrayAdapter<String> fontStyleAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_gallery_item, fontStyleNames);
		fontStyleSpinner.setAdapter(fontStyleAdapter);
		// Typeface's NORMAL, BOLD, ITALIC and BOLD_ITALIC are 0 to 3, the order of fontStyleNames,
		// so the last chosen style stays selected.
		fontStyleSpinner.setSelection(fontStyle);
		fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 to 3 map to the Typeface style constants. Any other position leaves
				// fontStyle as it was, but the typeface is rebuilt either way.
				switch (arg2) {
				case 0:
					fontStyle = Typeface.NORMAL;
					break;
				case 1:
					fontStyle = Typeface.BOLD;
					break;
				case 2:
					fontStyle = Typeface.ITALIC;
					break;
				case 3:
					fontStyle = Typeface.BOLD_ITALIC;
					break;
				default:
					break;
				}
				userTextView.setTypeface(
						Typeface.createFromAsset(getAssets(),
								fontFilePaths[fontIndex]), fontStyle);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		shadowSizeSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The progress becomes the x offset; the y offset is fixed at 1 and the
						// shadow is always black.
						shadowOffset = progress;
						userTextView.setShadowLayer(shadowRadius, shadowOffset,
								1, ContextCompat.getColor(EditingActivity.this, R.color.black));
					}
				});
		// The blur bar ranges from 0 to 10.
		shadowBlurSeek.setMax(10);
		shadowBlurSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						shadowRadius = progress;
						// A radius of 0 would remove the shadow layer altogether, so the lowest
						// setting is kept at 1.
						if (shadowRadius == 0)
							shadowRadius = 1;
						userTextView.setShadowLayer(shadowRadius, shadowOffset,
								1, ContextCompat.getColor(EditingActivity.this, R.color.black));
					}
				});
	}

	/**
	 * Swatch colours in list order. Entry 0 is never parsed, because tapping it opens the colour
	 * picker instead.
	 */
	private String[] colorHexValues = {"","#293375","#4f70b0","#489ebf","#87ccde","#a4cde3","#ef5a24","#f5911e","#000000","#333333","#65b200"};

	/**
	 * Binds and sizes the editor views, creates the output and camera directories, and installs
	 * the tap handlers for the frame and the two photo areas. It needs the screen size, frameIndex
	 * and picImageLayout that onCreate sets first.
	 */
	public void initViews() {
		sdkVersion = Build.VERSION.SDK_INT;
		useClipArtMode = sdkVersion >= 11;
		canvasLayout = (RelativeLayout) findViewById(R.id.mainlayout33);
		optionLayout = (RelativeLayout) findViewById(R.id.optionlayout);
		textLayout = (LinearLayout) findViewById(R.id.textLayout);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);
		selectedFrameView = (ImageView) findViewById(R.id.uderFrameSelected);
		userImageLayout = (LinearLayout) findViewById(R.id.userImageMainLayout);
        userImage1Layout = (RelativeLayout) findViewById(R.id.userImage1Layout);
        userImage2Layout = (RelativeLayout) findViewById(R.id.userImage2Layout);
		// Shows the frame picked before entering; frameIndex must index frameResIds.
		selectedFrameView.setImageResource(frameResIds[frameIndex]);
        userImage1 = (ImageView) findViewById(R.id.userImage1);
        userImage2 = (ImageView) findViewById(R.id.userImage2);
        // layoutHeights needs the two slot layouts found just above.
        layoutHeights(frameIndex);

		userImageText = (TextView) findViewById(R.id.userImageText);
        // Used only in the log below; for a 1920 px tall screen it is 1920 - (426 + 192) = 1302.
        int mainAreaHeight = screenHeight - ((int) (screenHeight / 4.5) + (screenHeight / 10));
		Log.i("Info", "Devices HH====>"+screenHeight +"   Mia H is===>"+mainAreaHeight+"    Optin LH===>"+(int) (screenHeight / 4.5)+"     bottLH==>"+screenHeight/10);
		// The bottom bar is a tenth of the screen height, with background alpha 80 out of 255.
		bottomLayout.getLayoutParams().height = screenHeight / 10;
		bottomLayout.getBackground().setAlpha(80);
		frameGallery = (Gallery) findViewById(R.id.framegallery);
		frameGallery.setSpacing(1);
		thumbWidth = screenWidth / 4;
		// Looks up each toolbar button once per initViews and gives it a quarter of the screen
		// width, so the four buttons fill one row.
		for (int i = 0; i < viewIds.length; i++) {
			toolbarButtons[i] = (ImageView) findViewById(viewIds[i]);
			toolbarButtons[i].getLayoutParams().width = thumbWidth;
		}
        cameraGalleryButton1 = (ImageView) findViewById(R.id.cameragrallery1);
        cameraGalleryButton2 = (ImageView) findViewById(R.id.cameragrallery2);
        // The camera and gallery buttons are square, an eighth of the screen width.
        cameraGalleryButton1.getLayoutParams().width = thumbWidth/2;
        cameraGalleryButton1.getLayoutParams().height = thumbWidth/2;
        cameraGalleryButton2.getLayoutParams().width = thumbWidth/2;
        cameraGalleryButton2.getLayoutParams().height = thumbWidth/2;
        // Saved images go to a folder named after the app string at the external storage root;
        // save writes into outputDir, so it must exist.
        String root = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name);
		outputDir = new File(root);
		if (!outputDir.isDirectory()) {
			outputDir.mkdirs();
		}
		// Folder for the two fixed camera capture files; it is deleted if present and then
		// recreated with mkdirs.
		File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
		if (sdCardDirectory.exists()) {
			sdCardDirectory.delete();
		}
		sdCardDirectory.mkdirs();
        frameFile = new File(sdCardDirectory, "frame.jpg");
        frameFile2 = new File(sdCardDirectory, "frame2.jpg");
		fontTypeface = Typeface.createFromAsset(getAssets(),
				"font/ft1.otf");
        // The first tap on the frame reveals the pick panel and bottom bar with slide animations,
        // then removes this listener, so the reveal runs only once.
        selectedFrameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picImageLayout.getVisibility() == View.GONE) {

                    if (picImageLayout.getVisibility() == View.GONE) {

                        picImageLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        picImageLayout.bringToFront();
                        bottomLayout.bringToFront();
                        Animation slideAnim = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.slide_down);
                        picImageLayout.startAnimation(slideAnim);
                        Animation bottomLayoutAnim = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.slide_up);
                        bottomLayout.startAnimation(bottomLayoutAnim);
                        selectedFrameView.setOnClickListener(null);
                        selectedFrameView.setClickable(false);
                    }
                }
            }
        });
        // Each photo area records its slot in pickTarget before the camera/gallery chooser opens.
        RelativeLayout lr_leftlayout = (RelativeLayout) findViewById(R.id.imageOneLayout);
        RelativeLayout lr_rightlayout = (RelativeLayout) findViewById(R.id.imageTwoLayout);
        lr_leftlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickTarget = 1;
                openCameraGallery();
            }
        });

        lr_rightlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickTarget = 2;
                openCameraGallery();

            }
        });
	}

	public void launchCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT < 24) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		} else {
			File filePath = new File(cameraUri.getPath());
			Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", filePath);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (cameraIntent.resolveActivity(appContext.getPackageManager()) != null) {
			startActivityForResult(cameraIntent, cameraRequestCode);
		}
	}

	/**
	 * Gives both photo slots the full screen height and splits the width between them. Position 5
	 * makes the left slot slightly narrower: on a 1080 px screen, 1080 / 2.05 = 526.8, truncated
	 * to 526, and the right slot takes the remaining 554. Any other position splits the width 540
	 * and 540. Position is an index into frameResIds.
	 */
	public void layoutHeights(int position){

		if(position==5){
			userImage1Layout.getLayoutParams().height = screenHeight;
			userImage1Layout.getLayoutParams().width = (int) (screenWidth / 2.05);
            userImage2Layout.getLayoutParams().height = screenHeight;
            userImage2Layout.getLayoutParams().width = screenWidth - (int) (screenWidth / 2.05);
        }else{
            userImage1Layout.getLayoutParams().height = screenHeight;
            userImage1Layout.getLayoutParams().width = screenWidth / 2;
            userImage2Layout.getLayoutParams().height = screenHeight;
            userImage2Layout.getLayoutParams().width = screenWidth / 2 ;
        }

	}

	/**
	 * Results other than RESULT_OK are ignored, so a cancelled camera or gallery leaves both slots
	 * unchanged. The request code picks the source and pickTarget picks the slot, and that slot
	 * also receives its own touch listener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                // Reads back the same file openCamera handed to the camera, since pickTarget is
                // unchanged in between; the picture is decoded at full size.
                Uri fileUri = Uri.fromFile((pickTarget == 1)? frameFile : frameFile2);
				try {
					currentBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), fileUri);
					if (pickTarget == 1) {
						userBitmap1 = currentBitmap;
                        userImage1.setImageBitmap(currentBitmap);
                        userImage1.setOnTouchListener(new ImageDragListener());
					} else {
						userBitmap2 = currentBitmap;
						userImage2.setImageBitmap(currentBitmap);
                        userImage2.setOnTouchListener(new ImageScaleListener());
					}
				} catch (Exception e) {
					// Any read failure is printed, and the slots stay as they were.
					e.printStackTrace();
				}
			} else if (requestCode == galleryRequestCode) {
				// A pick that can't be resolved or decoded leaves both photos as they were.
				currentBitmap = null;
				Cursor cursor = null;
				try {
					// data is dereferenced here, so a null intent or a null query cursor ends in
					// the catch below.
					Uri selectedImage = data.getData();
					String[] filePath = { MediaStore.Images.Media.DATA };
					cursor = getContentResolver().query(selectedImage,
							filePath, null, null, null);
					cursor.moveToFirst();
                    Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));
					// The DATA column gives a file path. When it is null nothing is decoded,
					// currentBitmap stays null and the method returns early.
					String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
					// Convert file path into bitmap image using below line.
					BitmapFactory.Options options = new BitmapFactory.Options();
					// BitmapFactory rounds sample sizes that aren't a power of two down, so 3
					// decodes at half width and half height, a quarter of the pixels.
					options.inSampleSize = 3;
					if (picturePath != null)
						currentBitmap = BitmapFactory.decodeFile(
								picturePath, options);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Image  Error", "****" + e.getMessage());
				} finally {
					// The cursor is closed on success and failure alike.
					if (cursor != null)
						cursor.close();
				}
				if (currentBitmap == null)
					return;
				if (pickTarget == 1) {
					userBitmap1 = currentBitmap;
                    userImage1.setImageBitmap(currentBitmap);
                    userImage1.setOnTouchListener(new ImageDragListener());
				} else {
					userBitmap2 = currentBitmap;
					userImage2.setImageBitmap(currentBitmap);
                    userImage2.setOnTouchListener(new ImageScaleListener());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Order matters: appContext, textColor, screen size, frameIndex and picImageLayout are all
	 * read by initViews, which runs last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framedesignlayout);
		appContext = this;
		// textColor becomes the resolved ARGB value of the black colour resource, the starting
		// colour of the text preview and the picker.
		textColor = ContextCompat.getColor(this, R.color.black);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		layoutWidth = screenWidth;
		layoutHeight = screenHeight;
        picImageLayout = (LinearLayout) findViewById(R.id.picImageLayout);
        picImageLayout.getBackground().setAlpha(80);
        // Turns the selected frame number into an index by subtracting 1, 2, 3 or 4 depending on
        // its range. So 7 gives 6, 12 gives 10, 17 gives 14 and 21 gives 17, while 9, 14 and 19,
        // like numbers below 5, are used unchanged.
        if (FrameFragment.selectedFrame > 4 && FrameFragment.selectedFrame < 9) {
            frameIndex = FrameFragment.selectedFrame - 1;
        } else if (FrameFragment.selectedFrame > 9 && FrameFragment.selectedFrame < 14) {
            frameIndex = FrameFragment.selectedFrame - 2;
        } else if (FrameFragment.selectedFrame > 14 && FrameFragment.selectedFrame < 19) {
            frameIndex = FrameFragment.selectedFrame - 3;
        } else if (FrameFragment.selectedFrame > 19) {
            frameIndex = FrameFragment.selectedFrame - 4;
        } else {
            frameIndex = FrameFragment.selectedFrame;
        }
        // ClipArt.current is static and outlives earlier editors, so it is cleared before this one
        // places any text.
        ClipArt.current = null;
		// Every start overwrites the effect parameters with fixed values. ApplyEffectTask reads
		// them by key with a default of 0: case3 for effect 1, case18 for 4, case6 for 5, case12,
		// case13 and case14 for 9 to 11, case19 for 13 and case2 for 16.
		prefs = getSharedPreferences(getPackageName(), 0);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("case2", 25).commit();
		prefsEditor.putInt("case3", 80).commit();
		prefsEditor.putInt("case5", 64).commit();
		prefsEditor.putInt("case6", 40).commit();
		prefsEditor.putInt("case18", 100).commit();
		prefsEditor.putInt("case19", 100).commit();
		prefsEditor.putInt("case12", 10).commit();
		prefsEditor.putInt("case13", 10).commit();
		prefsEditor.putInt("case14", 10).commit();
		prefsEditor.putInt("border", 0).commit();
		prefsEditor.commit();
		effectProcessor = new EffectProcessor(this);

        connectionChecker = new ConnectionDetector(getApplicationContext());
        isOnline = connectionChecker.isConnectingToInternet();
        // The close listener clears SplashScreen.adClosed and opens the final screen, so this ad
        // takes the place of the navigation that save would otherwise do.
        if (SplashScreen.adClosed && isOnline) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry_edit));
            loadAdRequest();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    SplashScreen.adClosed = false;
                    startIntent();
                }
            });
        }
        // Runs last because it needs everything set above.
        initViews();

	}

	/**
	 * Points cameraUri at the fixed file of the current slot, so a new capture for that slot
	 * replaces the previous one.
	 */
	public void openCamera() {
        cameraUri = Uri.fromFile((pickTarget == 1)? frameFile : frameFile2);
		launchCamera();
	}


	/**
	 * Asks whether the photo for pickTarget comes from the camera or the gallery. Any active
	 * ClipArt is disabled and the option panel hidden first. Tiles and icons scale with the screen
	 * width: on a 1080 px screen each tile is 360 px tall and each icon 180 px square.
	 */
	public void openCameraGallery() {
		if (ClipArt.current != null) {
			ClipArt.disableAll();
		}
        optionLayout.setVisibility(View.GONE);
		dialogBuilder = new AlertDialog.Builder(appContext);
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.opencaremagarllerylayout,
				null);
		dialogBuilder.setView(dialogLayout);
        dialogBuilder.setTitle(Html
				.fromHtml("<font color='#141414'>Choose</font>"));
		LinearLayout cameraLayout = (LinearLayout) dialogLayout
				.findViewById(R.id.OpenCamera);
		cameraLayout.getLayoutParams().height = layoutWidth / 3;
		LinearLayout galleryLayout = (LinearLayout) dialogLayout
				.findViewById(R.id.OpenGallery);
		galleryLayout.getLayoutParams().height = layoutWidth / 3;
		ImageView cameraIcon = (ImageView) dialogLayout
				.findViewById(R.id.cameraimg);
		cameraIcon.getLayoutParams().width = layoutWidth / 6;
		cameraIcon.getLayoutParams().height = layoutWidth / 6;
		ImageView galleryIcon = (ImageView) dialogLayout
				.findViewById(R.id.galleryimg);
		galleryIcon.getLayoutParams().width = layoutWidth / 6;
		galleryIcon.getLayoutParams().height = layoutWidth / 6;
		// Cancel only closes the chooser; pickTarget keeps its value.
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		// AlertDialog creates its buttons when shown, so the Cancel colour is set in onShow, where
		// getButton no longer returns null.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onShow(DialogInterface arg0) {
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
						.setTextColor(Color.parseColor("#141414"));
			}
		});
		dialog.show();
		// The tiles dismiss the dialog before starting the chosen picker, and the result returns
		// through onActivityResult.
		cameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openCamera();
			}
		});
		galleryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openGallery();
			}
		});
	}

    /**
     * Effect thumbnails. A thumbnail's position is the EffectNo that ApplyEffectTask switches on,
     * and 0 returns the picture unchanged.
     */
    int[] effectResIds = { R.drawable.original, R.drawable.effects19, R.drawable.effects16, R.drawable.effects17, R.drawable.effects18, R.drawable.effects06, R.drawable.effects07, R.drawable.effects08, R.drawable.effects11, R.drawable.effects12, R.drawable.effects13, R.drawable.effects14, R.drawable.effects15, R.drawable.effects20, R.drawable.effects01, R.drawable.effects02, R.drawable.effects03 };
	/**
	 * Request codes that let onActivityResult tell camera results from gallery results.
	 */
	int cameraRequestCode = 121;
	int galleryRequestCode = 212;
	/**
	 * The order matches Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC, 0 to 3.
	 */
	String[] fontStyleNames = { "Regular", "Bold", "Italic", "BoldItalic"};
	/**
	 * Font assets offered in the face spinner; fontIndex indexes this array.
	 */
	String[] fontFilePaths = { "font/ft1.otf", "font/ft2.ttf", "font/ft3.ttf",
			"font/ft4.ttf", "font/ft5.ttf", "font/ft6.ttf", "font/ft7.ttf",
			"font/ft8.ttf", "font/ft9.ttf", "font/ft10.ttf", "font/ft11.otf",
			"font/ft12.ttf", "font/ft13.ttf", "font/ft14.ttf", "font/ft15.ttf"};
	/**
	 * The index of the remembered font, 2 at first, and the text shadow radius, which is kept at 1
	 * or more.
	 */
	int fontIndex = 2,shadowRadius = 1;
	/**
	 * Kept so that the next opening of the text panel can remove it before adding a new one.
	 */
	RecyclerItemClickListener colorClickListener;
    /**
     * Opens the picker at the current textColor. Both callbacks store the picked colour and apply
     * it to the preview, and the opacity flag is ignored.
     */
    public void openColorDialog(){
        new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int color, Boolean isOpacityChange) {
                textColor = color;
                userTextView.setTextColor(textColor);
            }
            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userTextView.setTextColor(textColor);
            }
        }).show();
    }
	/**
	 * Replaced in onCreate by the resolved black colour before any panel reads it.
	 */
	int textColor = R.color.black;
	int fontStyle = Typeface.NORMAL;

	/**
	 * The first tap shows the effect thumbnails and picks which photo effects apply to; a tap
	 * while the panel is open closes it. A thumbnail tap runs ApplyEffectTask on that photo, or
	 * only closes the panel when there is none.
	 */
	public void openEffectFrame(View v) {
		if (ClipArt.current != null) {
			ClipArt.disableAll();
		}
		if (effectGalleryOpen == 0) {
			changeImage(1, 0);
			optionLayout.setVisibility(View.VISIBLE);
			frameGallery.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			optionLayout.bringToFront();
			// Remembered so the task can close the panel through selectEffectFrame when it
			// finishes.
			pendingView = v;
			FrameGridAdapter adapter = new FrameGridAdapter(this, effectResIds, screenWidth, screenHeight);
			frameGallery.setAdapter(adapter);
            // Chooses the target photo. AppUtils.selectedImage 0 means none has been chosen yet,
            // so it becomes 1 when slot 1 has a picture, else 2. With only slot 2 filled and
            // selectedImage 0, currentBitmap becomes userBitmap2. When both slots are empty,
            // currentBitmap keeps its previous value.
            if (userBitmap1 != null || userBitmap2 != null) {
                if (AppUtils.selectedImage == 0) {
                    if (userBitmap1 != null) {
                        AppUtils.selectedImage = 1;
                    } else if (userBitmap2 != null) {
                        AppUtils.selectedImage = 2;
                    }
                }
                if (AppUtils.selectedImage == 1) {
                    currentBitmap = userBitmap1;
                } else {
                    currentBitmap = userBitmap2;
                }
            }
			frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
					if (currentBitmap != null) {
						// An AsyncTask executes only once, so each tap needs a new task.
						ApplyEffectTask task = new ApplyEffectTask();
						task.setposition(pos);
						task.execute();
					} else
						selectEffectFrame(v);
				}
			});
			effectGalleryOpen = 1;
			frameGalleryOpen = 0;
			textEditorOpen = 0;
		} else
			selectEffectFrame(v);
	}

	/**
	 * The first tap shows the frame thumbnails, and a tap while they are open closes them. A
	 * thumbnail tap swaps the frame, resizes the photo slots for it and closes the panel.
	 */
	public void openFrameGallery(View v) {
		if (ClipArt.current != null) {
			ClipArt.disableAll();
		}
		if (frameGalleryOpen == 0) {
			changeImage(0, 0);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.bringToFront();
			frameGallery.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			FrameGridAdapter adapter = new FrameGridAdapter(this, frameResIds, screenWidth, screenHeight);
			frameGallery.setAdapter(adapter);
			frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
					// The adapter shows frameResIds in order, so pos indexes it directly, and
					// layoutHeights uses the same index.
					selectedFrameView.setImageResource(frameResIds[pos]);

                    layoutHeights(pos);

					selectGalleryImage(v);
				}
			});
			frameGalleryOpen = 1;
			textEditorOpen = 0;
			effectGalleryOpen = 0;
		} else
			selectGalleryImage(v);
	}

	public void openGallery() {
		// Picks from the external image collection; onActivityResult then resolves the picked
		// row's file path.
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, galleryRequestCode);
	}

	/**
	 * Toggles the text panel. Opening hides the thumbnail gallery and calls gotoOpenTextEffect
	 * once the panel is visible; closing resets every icon.
	 */
	public void openTexteffect(View v) {
		if (ClipArt.current != null) {
			ClipArt.disableAll();
		}
		if (textEditorOpen == 0) {
			changeImage(2, 0);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.bringToFront();
			textLayout.setVisibility(View.VISIBLE);
			frameGallery.setVisibility(View.GONE);
			textEditorOpen = 1;
			frameGalleryOpen = 0;
			effectGalleryOpen = 0;
			gotoOpenTextEffect();
		} else {
			optionLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.GONE);
			textEditorOpen = 0;
			changeImage(0, 1);
		}
	}
	/**
	 * Closes every panel, snapshots canvasLayout, writes it as JPEG under outputDir, and registers
	 * it with the media scanner and AlbumFragment. It then shows the splash ad if loaded, else
	 * this screen's own ad, else opens the final screen directly; each ad path reaches startIntent
	 * when the ad closes. A write failure is only printed, with no toast and no navigation.
	 */
	@SuppressWarnings("deprecation")
	public void save(View v) {
		changeImage(3, 0);
		optionLayout.setVisibility(View.GONE);
		frameGallery.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		changeLayoutFlag();
		// ClipArt.disableAll runs before the snapshot is taken.
		if (ClipArt.current != null) {
			ClipArt.disableAll();
		}
		// createBitmap copies the cache, so the copy stays valid after the cache is disabled and
		// released.
		canvasLayout.setDrawingCacheEnabled(true);
        processedImage = Bitmap.createBitmap(canvasLayout.getDrawingCache());
		canvasLayout.setDrawingCacheEnabled(false);
		// The name holds day, month, two-digit year, then hours, minutes and seconds. Two saves in
		// the same second produce the same name, and the older file is deleted first.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy_HHmmss");
		savedFileName = "Image-" + sdf.format(Calendar.getInstance().getTime()) + ".jpg";
		savedFile = new File(outputDir, savedFileName);
		if (savedFile.exists()) {
			savedFile.delete();
		}
		outputStream = null;
		try {
			outputStream = new FileOutputStream(savedFile);
			// bit map compress
			processedImage.compress(Bitmap.CompressFormat.JPEG, jpegQuality,
					outputStream);
			outputStream.flush();
			outputStream.close();
			Toast.makeText(appContext, "Image saved successfully",
					Toast.LENGTH_SHORT).show();
			changeImage(0, 1);
			// The media scanner adds the file to the system gallery, and AlbumFragment.update gets
			// the same path.
			addImageToGallery(savedFile.getAbsolutePath(), appContext);
            AlbumFragment.update(savedFile.getAbsolutePath(), false);
			if (isOnline){
                // The splash ad's listener is replaced here so that closing it opens the final
                // screen; returning skips the direct navigation below.
                if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                    SplashScreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startIntent();
                        }
                    });
                    return;
                }
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // The ad's close listener opens the final screen
                    interstitialAd.show();
                    return;
                }
            }
            // Reached when offline or when neither ad is loaded.
            startIntent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Stored by openEffectFrame and handed to selectEffectFrame, which doesn't read it.
     */
    View pendingView;
	/**
	 * Closes the effect gallery, clears its flag and resets all toolbar icons; type 1 makes
	 * changeImage ignore index 0.
	 */
	public void selectEffectFrame(View v) {
		optionLayout.setVisibility(View.GONE);
		frameGallery.setVisibility(View.GONE);
		effectGalleryOpen = 0;
		changeImage(0, 1);
	}
	/**
	 * Does the same as selectEffectFrame, for the frame gallery.
	 */
	public void selectGalleryImage(View v) {
		optionLayout.setVisibility(View.GONE);
		frameGallery.setVisibility(View.GONE);
		frameGalleryOpen = 0;
		changeImage(0, 1);
	}

    /**
     * Needs savedFile from save; the final screen receives its absolute path under the key
     * final_image_path.
     */
    public void startIntent() {
        Intent final_screenIntent = new Intent(appContext, FinalScreenActivity.class);
        final_screenIntent.putExtra("final_image_path", savedFile.getAbsolutePath());
        startActivity(final_screenIntent);
    }
    /**
     * Renders one line of text at 50 px into a bitmap just large enough for it. The baseline is
     * placed the ascent below the top, and width and height are rounded to the nearest pixel. With
     * measureText 300.4, ascent -46.4 and descent 12.2, the bitmap is 300 by 59 and the text sits
     * at y 46.4. Empty text gives width 0, which createBitmap rejects, so callers must pass
     * non-empty text.
     */
    public Bitmap textAsBitmap(String text, int color, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        // The shadow is black and uses the panel's radius and x offset, with no y offset.
        paint.setShadowLayer(shadowRadius, shadowOffset, 0, Color.BLACK);
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

	/**
	 * Closes the text panel without applying it; type 1 resets every icon, so index 1 has no
	 * effect.
	 */
	public void textStyleCancel(View v) {
		changeImage(1, 1);
		optionLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		textEditorOpen = 0;
	}

	/**
	 * Applies the text panel, drawing the entered text, or a placeholder string when it is empty,
	 * with the chosen colour and typeface. From API 11 the text becomes a ClipArt overlay that
	 * replaces the previous one. Below that it goes on userImageText with drag and pinch handling.
	 */
	public void textStyleOk(View v) {
		String tempDisplayText = userTextView.getText().toString();
		if (tempDisplayText.length() == 0) {
			tempDisplayText = appContext.getString(R.string.textstyltext);
		}
		processedImage = textAsBitmap(tempDisplayText, textColor,
                userTextView.getTypeface());
        if (useClipArtMode) {
            try {
                // Only one ClipArt text stays on the canvas: the previous view is removed, with
                // any exception ignored, before the new one is added.
                canvasLayout.removeViewInLayout(clipArtView);
            } catch (Exception e) {
            }
            clipArtView = new ClipArt(EditingActivity.this, processedImage);
            canvasLayout.addView(clipArtView);
        } else {

            userImageText.setText(tempDisplayText);
            userImageText.getLayoutParams().height = screenHeight / 2;
            userImageText.setTextColor(textColor);
            userImageText.setTypeface(userTextView.getTypeface());
            // Starts from the current textSize increment, so earlier pinches carry over.
            userImageText.setTextSize(20 + textSize);
            userImageText.setVisibility(View.VISIBLE);

            userImageText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Uses raw screen coordinates, so the grab point doesn't shift as the view
                    // itself moves.
                    final int X = (int) event.getRawX();
                    final int Y = (int) event.getRawY();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            // Down and up record the finger-to-margin offset, and a move then sets
                            // the margins to finger minus offset. With leftMargin 100 and a touch
                            // at x 150, the offset is 50, and a move to x 300 sets leftMargin to
                            // 250.
                            dragOffsetX = X - layoutParams.leftMargin;
                            dragOffsetY = Y - layoutParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            layoutParams.leftMargin = X - dragOffsetX;
                            layoutParams.topMargin = Y - dragOffsetY;
                            layoutParams.rightMargin = -250;
                            layoutParams.bottomMargin = -250;
                            view.setLayoutParams(layoutParams);
                            break;
                        // Lifting one of two fingers ends the pinch.
                        case MotionEvent.ACTION_POINTER_UP:
                            pinchState = null;
                            break;
                    }
                    // With two fingers, the second finger's down records the start distance and
                    // size. Later events scale by 2 raised to the distance change over 200, so
                    // every 200 px of spread doubles the size. From textSize 5, a spread from 300
                    // to 500 gives scale 2, textSize 10 and 30 sp. Results are clamped to 0.1 to
                    // 1024.
                    if (event.getPointerCount() == 2) {
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                            pinchStartDistance = getPinchDistance(event);
                            pinchStartScale = textSize;
                        } else {
                            float scale = (float) Math.pow(2, (getPinchDistance(event) - pinchStartDistance) / 200.0f);
                            textSize = Math.min(1024.0f, Math.max(0.1f, pinchStartScale * scale));
                            userImageText.setTextSize(20 + textSize);
                        }
                    }
                    // Returning true keeps this view receiving the rest of the gesture.
                    canvasLayout.invalidate();
                    return true;
                }
            });
        }
		// Closes the panel and resets every icon, whichever branch ran.
		optionLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		changeImage(1, 1);
		textEditorOpen = 0;
	}

	/**
	 * Spinner rows for the face chooser, one per font file, each drawn in its own font. A fresh
	 * row is inflated and a Typeface created on every call without reusing convertView, and every
	 * row reports id 0.
	 */
	public class FontStyleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fontFilePaths.length;
		}
		@Override
		public Object getItem(int position) {
			return fontFilePaths[position];
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.fonstylelayout, parent, false);
			TextView text = (TextView) v.findViewById(R.id.fontstyle);
			text.setTypeface(Typeface.createFromAsset(getAssets(),fontFilePaths[position]));
			return v;
		}
	}

    /**
     * Applies the effect numbered EffectNo to currentBitmap off the UI thread behind a modal
     * spinner. It then shows resultBitmap in the selected slot and closes the effect panel.
     * setposition must be called before execute.
     */
    class ApplyEffectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is constructed, on the UI thread, with the activity as its context.
         */
        ProgressDialog dialog = new ProgressDialog(appContext);
        Runnable resultCallback;
        int EffectNo;

        public ApplyEffectTask() {

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(Html
                    .fromHtml("<html><body><font color=black>Applying effect, please wait...</font> </body><html>"));
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setProgress(100);
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // EffectNo is the thumbnail position in effectResIds. Effects that take a strength
            // read it from the SharedPreferences keys seeded in onCreate. Position 0 passes the
            // picture through unchanged, and any position outside 0 to 16 leaves resultBitmap as
            // it was.
            switch (EffectNo) {
                case 1:
                    resultBitmap = effectProcessor.applyBrightnessEffect(currentBitmap,
                            prefs.getInt("case3", 0));
                    runOnUiThread(resultCallback);
                    break;
                case 2:
                    resultBitmap = effectProcessor.applyShadingFilter(currentBitmap, 0xFFFFFF00);
                    break;

                case 3:
                    resultBitmap = effectProcessor.applyShadingFilter(currentBitmap, 0xFF00FF00);
                    break;
                case 4:
                    resultBitmap = effectProcessor.applyTintEffect(currentBitmap,
                            prefs.getInt("case18", 0));
                    runOnUiThread(resultCallback);
                    break;
                case 5:
                    resultBitmap = effectProcessor.applyContrastEffect(currentBitmap,
                            prefs.getInt("case6", 0));
                    runOnUiThread(resultCallback);
                    break;
                case 6:
                    resultBitmap = effectProcessor.applyFleaEffect(currentBitmap);
                    break;
                case 7:
                    resultBitmap = effectProcessor.applyGreyscaleEffect(currentBitmap);
                    break;
                case 8:
                    resultBitmap = effectProcessor.applyMeanRemovalEffect(currentBitmap);
                    break;
                case 9:
                    resultBitmap = effectProcessor.applySepiaToningEffect(currentBitmap, prefs.getInt("case12", 0), 1.5, 0.6, 0.12);
                    runOnUiThread(resultCallback);
                    break;
                case 10:
                    resultBitmap = effectProcessor.applySepiaToningEffect(currentBitmap, prefs.getInt("case13", 0), 0.88, 2.45, 1.43);
                    runOnUiThread(resultCallback);
                    break;
                case 11:
                    resultBitmap = effectProcessor.applySepiaToningEffect(currentBitmap, prefs.getInt("case14", 0), 1.2, 0.87, 2.1);
                    runOnUiThread(resultCallback);
                    break;
                case 12:
                    resultBitmap = effectProcessor.applyShadingFilter(currentBitmap, 0xFF00FFFF);
                    break;
                case 13:
                    resultBitmap = effectProcessor.applySepiaToningEffect(currentBitmap, prefs.getInt("case19", 0), 0.7, 0.3, 1.59);
                    runOnUiThread(resultCallback);
                    break;
                case 14:
                    resultBitmap = effectProcessor.applyEmbossEffect(currentBitmap);
                    break;
                case 15:
                    resultBitmap = effectProcessor.applyEngraveEffect(currentBitmap);
                    break;
                case 16:
                    resultBitmap = effectProcessor.applyBoostEffect(currentBitmap, 3,prefs.getInt("case2", 0));
                    runOnUiThread(resultCallback);
                    break;
                case 0:
                    resultBitmap = currentBitmap;
                    break;
                default:
                    break;
            }
            return null;
        }

        /**
         * Runs on the UI thread. It dismisses the spinner, puts the result in slot 1 when
         * AppUtils.selectedImage is 1 and in slot 2 otherwise, then closes the effect gallery.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (AppUtils.selectedImage == 1) {
                userImage1.setImageBitmap(resultBitmap);
            } else {
                userImage2.setImageBitmap(resultBitmap);
            }
            selectEffectFrame(pendingView);
        }

        /**
         * Sets the effect number that doInBackground reads.
         */
        public void setposition(int position) {
            EffectNo = position;
        }
    }

    /**
     * Confirms leaving the editor with a titleless dialog 1/1.2 of the screen width, 900 px on a
     * 1080 px screen. The back key and outside taps don't close it; Exit finishes the activity and
     * Cancel keeps editing.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(EditingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        dialog.getWindow().setLayout((int) (layoutWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        // Takes effect even though it is called after show.
        dialog.setCancelable(false);
        TextView diatitle = (TextView) dialog.findViewById(R.id.txt_title);
        diatitle.setText("Do you want to exit?");
        final Button dialogBtnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogBtnCancel.setText("Cancel");
        final Button dialogBtnExit = (Button) dialog.findViewById(R.id.btn_exit);
        dialogBtnExit.setText("Exit");

        dialogBtnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ClipArt.current is static and would otherwise outlive this activity.
                ClipArt.current = null;
                finish();
                dialog.dismiss();

            }
        });
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });

    }
}
