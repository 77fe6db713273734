// Stand-in for amberhome's MaterialDialogs builder: collects the dialog's parts and shows them as an android.app.AlertDialog.
package de.amberhome.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class MaterialDialogBuilderWrapper {
    public static final int GRAVITY_CENTER = Gravity.CENTER;

    /** The parts of the dialog being built; Initialize starts a new one. */
    private static class Spec {
        BA ba;
        String eventName;
        CharSequence title, content, positive, negative, neutral, checkBoxPrompt;
        int contentGravity = Gravity.START, progressMax = -1;
        CharSequence[] items;
        boolean[] checked = new boolean[0];
        boolean autoDismiss = true, cancelable = true, canceledOnTouchOutside = true, alwaysCallMultiChoice,
                checkBoxChecked, indeterminate, showMinMax, horizontalIndeterminate = true;
    }

    private Spec s;

    /** Starts a new dialog whose events are raised as eventName_xxx on the module of ba. */
    public void Initialize(BA ba, String eventName) {
        s = new Spec();
        s.ba = ba;
        s.eventName = eventName.toLowerCase(BA.cul);
    }

    public MaterialDialogBuilderWrapper Title(CharSequence text) {
        s.title = text;
        return this;
    }

    public MaterialDialogBuilderWrapper Content(CharSequence text) {
        s.content = text;
        return this;
    }

    public MaterialDialogBuilderWrapper ContentGravity(int gravity) {
        s.contentGravity = gravity;
        return this;
    }

    public MaterialDialogBuilderWrapper Items(CharSequence[] items) {
        s.items = items;
        s.checked = new boolean[items.length];
        return this;
    }

    /** Makes the items a multiple choice list; the list holds the indices checked at the start. */
    public MaterialDialogBuilderWrapper ItemsCallbackMultiChoice(List selectedIndices) {
        for (int i = 0; i < selectedIndices.getSize(); i++) {
            int index = ((Number) selectedIndices.Get(i)).intValue();
            if (index >= 0 && index < s.checked.length) s.checked[index] = true;
        }
        return this;
    }

    /** Raises eventName_MultiChoiceItemSelected at each tap (a False answer undoes the tap). */
    public MaterialDialogBuilderWrapper AlwaysCallMultiChoiceCallback() {
        s.alwaysCallMultiChoice = true;
        return this;
    }

    public MaterialDialogBuilderWrapper AutoDismiss(boolean b) {
        s.autoDismiss = b;
        return this;
    }

    public MaterialDialogBuilderWrapper Cancelable(boolean b) {
        s.cancelable = b;
        return this;
    }

    public MaterialDialogBuilderWrapper CanceledOnTouchOutside(boolean b) {
        s.canceledOnTouchOutside = b;
        return this;
    }

    public MaterialDialogBuilderWrapper CheckBoxPrompt(CharSequence prompt, boolean checked) {
        s.checkBoxPrompt = prompt;
        s.checkBoxChecked = checked;
        return this;
    }

    public MaterialDialogBuilderWrapper PositiveText(CharSequence text) {
        s.positive = text;
        return this;
    }

    public MaterialDialogBuilderWrapper NegativeText(CharSequence text) {
        s.negative = text;
        return this;
    }

    public MaterialDialogBuilderWrapper NeutralText(CharSequence text) {
        s.neutral = text;
        return this;
    }

    public MaterialDialogBuilderWrapper Progress(boolean indeterminate, int max) {
        return Progress2(indeterminate, max, false);
    }

    public MaterialDialogBuilderWrapper Progress2(boolean indeterminate, int max, boolean showMinMax) {
        s.indeterminate = indeterminate;
        s.progressMax = max;
        s.showMinMax = showMinMax;
        return this;
    }

    /** True: an indeterminate progress is a horizontal bar; False: a spinning circle. */
    public MaterialDialogBuilderWrapper ProgressIndeterminateStyle(boolean horizontal) {
        s.horizontalIndeterminate = horizontal;
        return this;
    }

    public MaterialDialogWrapper Show() {
        final Spec sp = s;
        Context ctx = sp.ba.activity != null ? sp.ba.activity : sp.ba.context;
        final MaterialDialogWrapper dw = new MaterialDialogWrapper();
        AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        if (sp.title != null) b.setTitle(sp.title);
        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * ctx.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad / 2, pad, 0);
        if (sp.content != null) {
            TextView t = new TextView(ctx);
            t.setText(sp.content);
            t.setGravity(sp.contentGravity);
            body.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (sp.progressMax >= 0) {
            boolean bar = !sp.indeterminate || sp.horizontalIndeterminate;
            ProgressBar p = bar ? new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal) : new ProgressBar(ctx);
            p.setIndeterminate(sp.indeterminate);
            p.setMax(sp.progressMax);
            body.addView(p, new LinearLayout.LayoutParams(bar ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dw.progress = p;
            if (sp.showMinMax) {
                dw.minMax = new TextView(ctx);
                dw.minMax.setGravity(Gravity.END);
                body.addView(dw.minMax, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        if (sp.checkBoxPrompt != null) {
            CheckBox c = new CheckBox(ctx);
            c.setText(sp.checkBoxPrompt);
            c.setChecked(sp.checkBoxChecked);
            body.addView(c);
        }
        if (body.getChildCount() > 0) b.setView(body);
        if (sp.items != null) {
            dw.items = sp.items;
            dw.checked = sp.checked.clone();
            // Without AlwaysCallMultiChoiceCallback this stub raises no multiple-choice event at
            // all, whereas the MaterialDialogs library reports the checked items when the positive
            // button is pressed.
            b.setMultiChoiceItems(sp.items, dw.checked, (d, which, isChecked) -> {
                dw.checked[which] = isChecked;
                if (sp.alwaysCallMultiChoice && Boolean.FALSE.equals(sp.ba.raiseEvent(dw, sp.eventName + "_multichoiceitemselected",
                        dw, dw.getSelectedIndices(), dw.selectedItems()))) {
                    dw.checked[which] = !isChecked;
                    ((AlertDialog) d).getListView().setItemChecked(which, !isChecked);
                }
            });
        }
        // the buttons get their listeners after show, so that AutoDismiss(False) can keep the dialog open
        if (sp.positive != null) b.setPositiveButton(sp.positive, null);
        if (sp.negative != null) b.setNegativeButton(sp.negative, null);
        if (sp.neutral != null) b.setNeutralButton(sp.neutral, null);
        b.setCancelable(sp.cancelable);
        b.setOnCancelListener(d -> sp.ba.raiseEvent(dw, sp.eventName + "_oncancel", dw));
        b.setOnDismissListener(d -> sp.ba.raiseEvent(dw, sp.eventName + "_ondismiss", dw));
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(sp.canceledOnTouchOutside);
        dialog.setOnShowListener(d -> sp.ba.raiseEvent(dw, sp.eventName + "_onshow", dw));
        dw.setObject(dialog);
        dialog.show();
        button(sp, dw, dialog, DialogInterface.BUTTON_POSITIVE, MaterialDialogWrapper.ACTION_POSITIVE);
        button(sp, dw, dialog, DialogInterface.BUTTON_NEGATIVE, "NEGATIVE");
        button(sp, dw, dialog, DialogInterface.BUTTON_NEUTRAL, MaterialDialogWrapper.ACTION_NEUTRAL);
        return dw;
    }

    private static void button(final Spec sp, final MaterialDialogWrapper dw, final AlertDialog dialog, int which, final String action) {
        Button bt = dialog.getButton(which);
        if (bt == null) return;
        bt.setOnClickListener(v -> {
            sp.ba.raiseEvent(dw, sp.eventName + "_buttonpressed", dw, action);
            if (sp.autoDismiss) dialog.dismiss();
        });
    }
}
