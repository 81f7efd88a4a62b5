package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.caller_id.ICEContact;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SpamCallEntity;
import com.dormezo.job_task.ReportSpamJobTask;

/**
 * Loads whether a number is on the block (spam) list. With a non-null blocking action it first
 * blocks the number (stored as spam and reported) or unblocks it (removed and reported as not
 * spam), then answers with the state that results.
 */
public class SpamReportLoader extends AsyncLoaderBase<Boolean> {

    @Nullable
    private final Boolean isBlocking;
    @NonNull
    private final ICEContact iceContact;
    @NonNull
    private final String phone;

    public SpamReportLoader(@NonNull Context context, @Nullable Boolean isBlocking, @NonNull ICEContact iceContact, @NonNull String phone) {
        super(context);
        this.isBlocking = isBlocking;
        this.iceContact = iceContact;
        this.phone = phone;
    }

    @NonNull
    @Override
    public Boolean getResult() {
        return Boolean.TRUE.equals(super.getResult());
    }

    @NonNull
    @Override
    public Boolean loadInBackground() {
        CallerIdDBManager dbManager = CallerIdDBManager.INSTANCE;
        if (isBlocking != null) {
            if (isBlocking) {
                ContactMapper contactMapper = new ContactMapper();
                SpamCallEntity spamEntity = new SpamCallEntity();
                contactMapper.copyFromContact(spamEntity, iceContact);
                contactMapper.copySocialNetworks(spamEntity, iceContact);
                contactMapper.copyGeoLocation(spamEntity, iceContact);
                contactMapper.copyPremiumMetadata(spamEntity, iceContact);
                spamEntity.setPhoneNumber(phone);
                dbManager.addSpamPhone(spamEntity);
            } else {
                dbManager.removeSpamPhoneByPhoneNumber(phone);
            }
            new ReportSpamJobTask(phone, isBlocking, iceContact.getContactName()).schedule(getContext());
        }
        return dbManager.isSpamPhone(phone);
    }
}
