/*
 * Turns one NetworkObject into a GPUser. The data and the friend flag are fixed at construction,
 * and each assemble call builds a fresh GPUser from them, copying emails, first and last name,
 * thumbnail and big photo URLs, and uid. The user's type stays at the header default, PROFILE.
 */
package com.dormezo.sn_managers.gp.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.general.objects.NetworkObject;
import com.dormezo.sn_managers.gp.entities.GPUser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Logger13;
import unnamed.TextUtils3;

public class GPSmartCloudUserDataAssembler extends GPNetworkDataAssembler<GPUser> {

    private final NetworkObject mData;
    private final boolean mIsFriend;

    public GPSmartCloudUserDataAssembler(final NetworkObject data, final boolean isFriend) {
        mData = data;
        mIsFriend = isFriend;
    }

    private Date extractBirthday(String birthday) {
        if (!TextUtils3.isNullOrEmptyLegacy(birthday)) {
            DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            Date date;
            try {
                date = df.parse(birthday);

                return date;
            } catch (ParseException e) {
                Logger13.logThrowable(e);

                return null;
            }

        } else {
            return null;
        }
    }

    private ArrayList<GPUser.Work> extractWorkTitle(String mWorkPositionTitle, String mWorkCompanyTitle) {
        ArrayList<GPUser.Work> workArrayList = new ArrayList<>();
        workArrayList.add(new GPUser.Work(mWorkPositionTitle, mWorkCompanyTitle, null));

        return workArrayList;
    }

    @NonNull
    @Override
    public GPUser assemble() {
        GPUser user = new GPUser();

        // Copies the email list so the user and the network object don't share one list; a null
        // list stays null rather than becoming empty.
        user.setEmails(mData.getEmails() != null ? new ArrayList<>(mData.getEmails()) : null);
        user.setFirstName(mData.getFirstName());
        user.setLastName(mData.getLastName());
        user.setSmallImageUrl(mData.getThumbnail());
        user.setBigImageUrl(mData.getBigPhoto());
        user.setUid(mData.getUid());
        // The friend flag comes from the constructor argument, not from the network data.
        user.setIsFriend(mIsFriend);

        return user;

    }
}
