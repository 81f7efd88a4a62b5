/*
 * Creates MessagingAction objects of each kind from action data such as options, card options,
 * payloads, files, text, panel states or activity results. Every method calls create() on the
 * injected ActionDependency once and passes that result into the new action's constructor. All
 * products of one factory therefore share the same dependency source, while each action gets its
 * own create() result.
 */
package zendesk.classic.messaging;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActionDependency;

/** @hide */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MessagingActionFactory {

    /**
     * Source of the extra constructor argument that every action receives; create() runs once per
     * factory call, not once per factory.
     */
    private final ActionDependency actionDependency;

    @Inject
    MessagingActionFactory(ActionDependency actionDependency) {
        this.actionDependency = actionDependency;
    }

    /**
     * createAction and createActionFromCard are package-private, unlike the rest. Only code in
     * this package can build option or card actions.
     */
    @NonNull
    MessagingAction createAction(Action.Option option) {
        return new MessagingAction.OptionAction(
                option, this.actionDependency.create());
    }

    @NonNull
    MessagingAction createActionFromCard(Action.Card.Option option) {
        return new MessagingAction.CardAction(
                option, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createDismissAction(Action.Payload payload) {
        return new MessagingAction.DismissAction(
                payload, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createShowAction(Action.Payload payload) {
        return new MessagingAction.ShowAction(
                payload, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createPairAction(Action.Target target,
            Action.Result result) {

        return new MessagingAction.PairAction(
                target, result, this.actionDependency.create());
    }


    /**
     * Here the dependency is the first constructor argument and resId the second, the reverse of
     * the data-first order used by the other methods.
     */
    public MessagingAction createResourceAction(int resId) {

        return new MessagingAction.ResourceAction(
                this.actionDependency.create(), resId);
    }

    /**
     * Passes the activity result's requestCode, resultCode and Intent to ActivityResultAction
     * unchanged and in the same order.
     */
    public MessagingAction createActivityResultAction(int requestCode,
            int resultCode, Intent data) {

        return new MessagingAction.ActivityResultAction(
                requestCode, resultCode, data, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createEmptyAction() {
        return new MessagingAction.EmptyAction(
                this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createUpdateAction(Action.Payload payload) {
        return new MessagingAction.UpdateAction(
                payload, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createTranscriptAction(Action.Transcript transcript) {
        return new MessagingAction.TranscriptAction(
                transcript, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createFilesAction(@NonNull List<File> uris) {
        // A shallow copy, so later adds or removes on the caller's list do not change the action's
        // list. The File objects themselves are shared. An empty list gives an empty copy, and a
        // null list makes the ArrayList constructor throw NullPointerException.
        List<File> uriList = new ArrayList<>(uris);
        return new MessagingAction.FilesAction(
                uriList, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createTextAction(String message) {
        return new MessagingAction.TextAction(
                message, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createTypeAction(CallInfo2.PanelState event) {
        return new MessagingAction.TypeAction(
                event, this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createCloseAction() {
        return new MessagingAction.CloseAction(
                this.actionDependency.create());
    }

    @NonNull
    public MessagingAction createRefreshAction() {
        return new MessagingAction.RefreshAction(
                this.actionDependency.create());
    }
}
