/*
 * Builds and shows a new dialog each time the observed value changes to a non-null request, and
 * reports the user's answer by passing a built user event to the injected sink. The request's a()
 * value chooses how the buttons behave. With TRANSCRIPT_EMAIL, an input field appears and must
 * hold a well-formed email before a positive event is sent. With TRANSCRIPT_PROMPT, a positive
 * event is sent directly. With any other value, only the negative button is wired. No dialog is
 * reused between changes.
 */
package zendesk.classic.messaging;

import android.app.Dialog;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import unnamed.UserProvider;

/**
 * Shows a dialog for each transcript request and sends the user's answer as an event.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TranscriptDialogObserver implements Observer<d> {

    public final UserProvider userProvider;
    public final p eventSink;
    public final AppCompatActivity activity;

    /**
     * The three collaborators are kept so the click handlers created in onChanged can reach them
     * after this call returns.
     */
    @Inject
    public TranscriptDialogObserver(AppCompatActivity activity, p eventSink, UserProvider userProvider) {
        this.activity = activity;
        this.eventSink = eventSink;
        this.userProvider = userProvider;
    }


    @Override
    public void onChanged(@Nullable d transcriptRequest) {
        // A null change is ignored, so no dialog is created or shown.
        if (transcriptRequest != null) {
            Dialog dialog = new Dialog(activity);

            dialog.setContentView(R.layout.zui_messaging_dialog);

            TextView title = dialog.findViewById(R.id.zui_dialog_title);
            TextView message = dialog.findViewById(R.id.zui_dialog_message);
            Button positiveButton = dialog.findViewById(R.id.zui_dialog_positive_button);
            Button negativeButton = dialog.findViewById(R.id.zui_dialog_negative_button);
            final TextInputEditText input = dialog.findViewById(R.id.zui_dialog_input);
            final TextInputLayout inputLayout = dialog.findViewById(R.id.zui_dialog_input_layout);

            // Wired before the switch so that every case has a working negative button; it
            // dismisses first and then sends an event whose last flag is false.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    f.e userEvent = new f.e.a(
                            userProvider.getUser(),
                            transcriptRequest.a(),
                            false)
                            .a();

                    eventSink.onEvent(userEvent);
                }
            });

            dialog.setTitle(transcriptRequest.c());
            message.setText(transcriptRequest.b());
            title.setText(transcriptRequest.c());

            // These are the default labels; the email case replaces both below, so the order of
            // these calls matters.
            negativeButton.setText(R.string.zui_button_label_no);
            positiveButton.setText(R.string.zui_button_label_yes);

            // In the default branch the positive button gets no listener, so tapping it does
            // nothing and the dialog stays open.
            switch (transcriptRequest.a()) {
                case TRANSCRIPT_EMAIL:
                    inputLayout.setVisibility(View.VISIBLE);
                    negativeButton.setText(android.R.string.cancel);
                    positiveButton.setText(R.string.zui_label_send);
                    inputLayout.setHint(activity.getString(R.string.zui_dialog_email_hint));

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Editable emailEditable = input.getText();

                            // Null or non-matching text sets an error on the layout and returns
                            // without an event or dismissal; for example, text with no @ fails the
                            // pattern, so the user must correct it and tap again.
                            if(emailEditable == null || !Patterns.EMAIL_ADDRESS.matcher(emailEditable.toString()).matches()){
                                String errorString = activity.getString(R.string.zui_dialog_email_error);
                                inputLayout.setError(errorString);

                                return;
                            }

                            // Unlike the cancel path, the event is sent before dismissing, and it
                            // also carries the typed text through b(...) and the request's d()
                            // value through c(...).
                            f.e userEvent = new f.e.a(
                                    userProvider.getUser(),
                                    transcriptRequest.a(),
                                    true)
                                    .b(input.getText().toString())
                                    .c(transcriptRequest.d())
                                    .a();

                            eventSink.onEvent(userEvent);
                            dialog.dismiss();
                        }
                    });
                    break;
                case TRANSCRIPT_PROMPT:
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The prompt case sends a true event with no extra fields set.
                            f.e userEvent = new f.e.a(
                                    userProvider.getUser(),
                                    transcriptRequest.a(),
                                    true).a();

                            eventSink.onEvent(userEvent);

                            dialog.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
            dialog.show();
        }
    }
}
