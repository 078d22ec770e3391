/*
 * Builds a full-screen dialog for styling a text message, centred on a preview TextView that holds
 * the current text. Toolbar icons switch the bottom area between a horizontal strip of font or
 * texture swatches and a size slider, open a small message-entry dialog, or open a color picker.
 * Each choice is written straight onto the preview view as its typeface, bitmap shader or text
 * size; a color is applied only through the public setPreviewColor. The done label, the done icon
 * and the keyboard's Done key all call submit, which dismisses the dialog and hands the styled
 * preview TextView to the registered TextSubmitListener.
 */
package com.solridor.madinaphotoframeshq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solridor.madinaphotoframeshq.R;
import com.solridor.madinaphotoframeshq.ads.AdRequests;

import eltos.simpledialogfragment.color.SimpleColorDialog;

public class TextInputDialog extends Dialog {
    /**
     * Read from string resources in the constructor before setupViews runs, so it is ready when
     * setupViews seeds text and the preview with it.
     */
    private final String defaultText;
    private Context context;
    /**
     * Holds the size slider built in setupSeekBar rather than one from the layout; showSeekBar
     * moves this instance into seekbarLayout each time it is shown.
     */
    private SeekBar seekBar;
    private LinearLayout seekbarLayout;
    private ImageView textButton, doneButton, fontButton, colorButton, textureButton, seekbarButton;
    /**
     * The message shown in previewText; it starts as defaultText and is replaced only by non-empty
     * input from the add-message dialog.
     */
    private String text;
    private TextView doneView;
    private TextView backView;
    private TextView previewText;
    /**
     * Stays null until setSubmitListener is called, in which case submit only dismisses the
     * dialog.
     */
    private TextSubmitListener submitListener;
    private TextView countView;
    private FragmentManager fragmentManager;
    private EditText editText;
    private HorizontalScrollView scrollView;

    public TextInputDialog(Context context, FragmentManager fragmentManager) {
        super(context, R.style.AppTheme_NoActionBar);
        // Both fields are assigned before setupViews because its click handlers and the swatch
        // builders read them.
        this.fragmentManager = fragmentManager;
        this.context = context;
        defaultText = context.getResources().getString(R.string.default_text);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.view_input_dialog);
        text = defaultText;
        doneView = findViewById(R.id.tv_action_done);
        backView = findViewById(R.id.tv_back);
        previewText = findViewById(R.id.tv_string);
        scrollView = findViewById(R.id.hr_scrollView);
        seekbarLayout = findViewById(R.id.seekbar_linear);
        // The pattern bitmap is tiled in both directions as a shader on the done label's paint, so
        // the label's glyphs are filled with the pattern instead of a flat color.
        final Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern2);
        BitmapShader shader = new BitmapShader(pattern, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        doneView.getPaint().setShader(shader);
        editText = findViewById(R.id.et_bubble_input);
        countView = findViewById(R.id.tv_show_count);
        previewText.setText(text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates a remaining-characters counter against a limit of 100, e.g. a length of
                // 93 shows 7, while 105 shows -5 and switches to the accent color.
                long textLength = AdRequests.getTextLength(s);
                countView.setText(String.valueOf(100L - textLength));
                if (textLength > 100L) {
                    countView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    countView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action submits; returning true consumes it so the keyboard
                // does not also run its default Done handling, and other actions return false so
                // they still get it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The gradient runs over the first 300 px horizontally; beyond that CLAMP repeats the edge
        // color, so a wider bar shows white past that point.
        Shader textShader = new LinearGradient(0, 0, 300, 0,
                new int[]{
                        Color.BLACK, Color.BLUE,
                        Color.GREEN, Color.CYAN,
                        Color.RED, Color.MAGENTA,
                        Color.YELLOW, Color.WHITE},
                null, Shader.TileMode.CLAMP
        );

        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setShader(textShader);
        // This local is the seek bar from the layout and hides the field of the same name, so the
        // gradient drawable goes onto the layout's bar while the field receives its own SeekBar in
        // setupSeekBar.
        final SeekBar seekBar = findViewById(R.id.seekbar_font);
        seekBar.setProgressDrawable(shapeDrawable);


        textButton = findViewById(R.id.img_dlg_text);
        fontButton = findViewById(R.id.img_dlg_font);
        colorButton = findViewById(R.id.img_dlg_color);
        textureButton = findViewById(R.id.img_dlg_texture);
        doneButton = findViewById(R.id.img_done);
        seekbarButton = findViewById(R.id.img_dlg_seekbar);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddMessageDialog(text);
            }
        });
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateFonts(AdRequests.fonts);
            }
        });
        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateTextures(AdRequests.textures);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        seekbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeekBar();
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown through the fragment manager under the tag "COLOR_DIALOG";
                // nothing in this class reads its result.
                SimpleColorDialog
                        .build()
                        .title("Choose Color")
                        .cancelable(true)
                        .show(fragmentManager, "COLOR_DIALOG");
            }

        });
        // Runs last because the slider setup sets the preview's text size, so previewText must
        // already have been found.
        setupSeekBar();
    }

    /**
     * Opens a separate small dialog to edit the message; the parameter is not read, and only the
     * OK button changes the text field and the preview.
     */
    private void showAddMessageDialog(String text) {
        final Dialog dialog;
        // The Material light alert theme exists only from Lollipop on, so older devices fall back
        // to the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        else{
            dialog = new Dialog(context);
        }
        dialog.setContentView(R.layout.text_dialog);
        dialog.setTitle("Add Message Here...");
        final EditText input = dialog.findViewById(R.id.edit_text);
        final Button okButton = dialog.findViewById(R.id.add_btn);
        final Button cancelButton = dialog.findViewById(R.id.cancel_btn);


        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Blank input is ignored, so pressing OK on an empty box keeps the previous
                // message.
                if (!TextUtils.isEmpty(input.getText().toString())){
                    TextInputDialog.this.text = input.getText().toString();
                    previewText.setText(TextInputDialog.this.text);
                }
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * true hides the strip and false shows it.
     */
    private void setScrollViewHidden(boolean b) {
        if (b){
            scrollView.setVisibility(View.GONE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the swatch strip on every call: it hides the slider area, shows the strip, and
     * fills a new horizontal row with one 100x100 image per texture resource.
     */
    private void populateTextures(final int[] drawables) {
        setSeekBarLayoutHidden(true);
        setScrollViewHidden(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, drawables.length);
        layout.setLayoutParams(params);

        for (int i = 0; i < drawables.length; i++) {
            final ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(100, 100);
            params2.setMargins(7, 0, 7, 0);
            // The loop index is stored as the view's tag so the click handler can read back which
            // texture was tapped.
            imageView.setTag(i);
            imageView.setImageResource(drawables[i]);
            imageView.setLayoutParams(params2);
            layout.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag holds a boxed Integer, so toString followed by parseInt recovers the
                    // same index passed to applyTexture.
                    final int index = Integer.parseInt(imageView.getTag().toString());
                    applyTexture(index);

                }
            });

        }
        // A HorizontalScrollView accepts only one direct child, so the previous row must be
        // removed before the new one is added.
        scrollView.removeAllViews();
        scrollView.addView(layout);
        scrollView.bringToFront();
        Log.e("TextInputDialog", "clrScrollView: " + scrollView.getChildCount());
    }

    /**
     * Works like populateTextures but builds a light-gray row of "Style N" labels, each drawn in
     * its own asset font, so the user sees each font before picking it; N counts from 1.
     */
    private void populateFonts(final String[] fonts) {
        setSeekBarLayoutHidden(true);
        setScrollViewHidden(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, fonts.length);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));
        for (int i = 0; i < fonts.length; i++) {
            final TextView textView = new TextView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 150);
            params2.setMargins(7, 0, 7, 0);
            textView.setTag(i);
            textView.setText("Style " + (i + 1));
            textView.setTextSize(25);
            textView.setLayoutParams(params2);
            // Loads a new Typeface from the assets' font folder for each label; applyFont loads
            // the same file again for the tapped index.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fonts[i]);
            textView.setTypeface(typeface);
            layout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int index = Integer.parseInt(textView.getTag().toString());
                    applyFont(index);

                }
            });

        }
        // The previous row is removed first because the scroll view accepts only one direct child.
        scrollView.removeAllViews();
        scrollView.addView(layout);
        scrollView.bringToFront();
        Log.e("TextInputDialog", "clrScrollView: " + scrollView.getChildCount());
    }


    /**
     * Creates the size slider in code and sets the preview's starting text size to 30, matching
     * the slider's starting progress.
     */
    private void setupSeekBar() {

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(7, 0, 7, 0);

        seekBar = new SeekBar(context);
        // Progress is set before the max, while the default max of 100 is still in place; 30 fits
        // that range, so it stays 30 once the max becomes 120.
        seekBar.setProgress(30);
        seekBar.setMax(120);
        previewText.setTextSize(seekBar.getProgress());
        seekBar.setLayoutParams(params2);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                                   int minValue = 30;
                                                   Log.e("TextInputDialog", "onProgressChanged: " + minValue);
                                                   int max= seekBar.getMax();
                                                   // Progress snaps to the ends: with max 120, any
                                                   // value of 90 or more jumps to 120, and any value of
                                                   // 30 or less becomes 30, so the preview size stays
                                                   // between 30 and 120.
                                                   if (seekBar.getProgress() >= max-30) {
                                                       seekBar.setProgress(max);
                                                   } else if (seekBar.getProgress() <= 30) {
                                                       seekBar.setProgress(30);
                                                   }
                                                   previewText.setTextSize(seekBar.getProgress());

                                               }

                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {

                                               }

                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {

                                               }
                                           }

        );
    }

    /**
     * Restores the current message and then fills the preview's glyphs with the tapped texture
     * tiled as a bitmap shader.
     */
    private void applyTexture(int i) {
       previewText.setText(text);
        final Bitmap texture = BitmapFactory.decodeResource(context.getResources(), AdRequests.textures[i]);
        Log.e("TextInputDialog", "changeTexture: " +texture );
        BitmapShader shader = new BitmapShader(texture, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        // A shader on the paint takes precedence over the text color, so the texture hides any
        // color until setPreviewColor clears it.
        previewText.getPaint().setShader(shader);
        Log.e("TextInputDialog", "changeTexture: TypeFace Checking " + previewText.getPaint().getTypeface());
    }

    /**
     * Like setScrollViewHidden: true hides the size bar.
     */
    private void setSeekBarLayoutHidden(boolean b) {
        if (b){
            seekbarLayout.setVisibility(View.GONE);
        }
        else {
            seekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the swatch strip for the size slider; the slider is removed from the layout first
     * because a view can have only one parent.
     */
    private void showSeekBar() {
        setScrollViewHidden(true);
        setSeekBarLayoutHidden(false);
        seekbarLayout.removeAllViews();
        seekbarLayout.addView(seekBar);
        seekbarLayout.bringToFront();
    }

    /**
     * Only the typeface changes, so a texture shader already on the preview stays in place.
     */
    private void applyFont(int index) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/" + AdRequests.fonts[index]);
        previewText.setTypeface(typeface);
        Log.e("TextInputDialog", "changeTexture: Shader Checking " + previewText.getPaint().getShader());}

    /**
     * Dismisses first, which also hides the keyboard, and then passes the preview TextView itself,
     * with its text, typeface, shader or color and size, to the listener.
     */
    private void submit() {
        this.dismiss();
        if (submitListener != null) {
            String text;
            if (!TextUtils.isEmpty(editText.getText())) {
                text = editText.getText().toString();
            }
            submitListener.onSubmit(previewText);
        }
    }

    /**
     * Clears any texture shader first; otherwise the shader would keep covering the new text
     * color.
     */
    public void setPreviewColor(int color) {
        previewText.getPaint().setShader(null);
        previewText.setTextColor(color);
    }

    public void setSubmitListener(TextSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard using the input field's window token before the window closes,
        // so it is not left open over the calling screen.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface TextSubmitListener {
        void onSubmit(TextView text);
    }
}
