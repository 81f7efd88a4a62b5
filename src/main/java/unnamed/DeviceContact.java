package unnamed;

import com.dormezo.device.update.DeviceCustomData;
import com.dormezo.sync.sync_model.Address;
import com.dormezo.sync.sync_model.Email;
import com.dormezo.sync.sync_model.Phone;
import com.dormezo.sync.sync_model.Website;

import java.util.List;

/**
 * A contact of the device's address book as ContactPhotoProvider reads it: the Contacts row plus
 * the data rows, organization, photo flag, custom data and timestamps filled in afterwards.
 */
public class DeviceContact {
    public long id;
    public String contactKey;
    public String displayName;
    public boolean isStarred;
    public boolean isSimContact;
    public List<Phone> phones;
    public List<Email> emails;
    public List<Website> websites;
    public List<Address> addresses;
    public String companyName;
    public String jobTitle;
    public boolean hasPhoto;
    public DeviceCustomData customData;
    public String eventDate;
    public long rawContactId;
    public boolean isDormeZoOnly;
    public Long nameTimestamp;
    public Long creationTimestamp;
}
