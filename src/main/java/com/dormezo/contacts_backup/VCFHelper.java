/*
 * Exports device contacts to a vCard 3.0 file and reads vCard files back. createVCF first drops
 * unnamed and duplicate contacts. It then writes one card per remaining contact, reporting
 * progress to an optional listener that can halt the export. A halted export deletes the partial
 * file, and the outcome is returned as a VCFCreationResponse. parseVCF loads every card from a
 * file.
 */
package com.dormezo.contacts_backup;

import android.content.Context;

import com.dormezo.sync.sync_model.AddressSyncField;
import com.dormezo.sync.sync_model.EmailSyncField;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.syncmecore.collections.CollectionUtils;
import unnamed.ContactsHelper;
import unnamed.ErrorReporter;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.io.text.VCardWriter;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VCFHelper {

    /**
     * numOfContacts is set only when the status is SUCCESS; for ERROR or STOPPED it keeps its
     * default of 0.
     */
    static class VCFCreationResponse {
        VCFStatus VCFStatus;
        int numOfContacts;
    }

    public enum VCFStatus {

    	/** The VCF file was written. **/
    	SUCCESS,

    	/** An error occurred while creating the VCF file or deleting it after a stop. **/
    	ERROR,

    	/** The creation of the VCF file was stopped by the listener. */
    	STOPPED;
    }

	public interface IVCFCreationListener {
	    /**
	     * Triggered after a contact is added to the VCF file during the creation process.
	     *
         * @param contact The updated contact
         * @param numOfWrittenContacts The number of written contacts so far
         * @param totalNumOfContacts The total number of contacts to be written
         *
	     * @return Should we stop the creation process (i.e. close and delete the VCF file)?
	     */
        boolean onContactUpdated(final SyncDeviceContact contact, final int numOfWrittenContacts, final int totalNumOfContacts);
	}

	/**
	 * Returns a response in every case instead of throwing. Failures are reported through
	 * ErrorReporter and shown in the returned status.
	 */
	static VCFCreationResponse createVCF(Context context, String path, List<SyncDeviceContact> contacts, final IVCFCreationListener listener) {

        //Remove duplicates
        ArrayList<SyncDeviceContact> filteredContacts = new ArrayList<>();
        // Contacts with a null display name are skipped entirely. A contact counts as a duplicate
        // when its name matches an already kept contact ignoring case, and the phone lists are
        // equal; if its phone list is null, the email lists are compared instead. For example,
        // "Ann" with phones [5551] followed by "ANN" with phones [5551] keeps only the first. The
        // check is quadratic in the number of contacts.
        for (SyncDeviceContact contact : contacts) {
            if (contact.getDisplayName() != null) {
                boolean contains = false;
                // contains is only assigned on a name match, and the loop breaks at the first
                // match found, so a later non-matching contact cannot reset it.
                for (SyncDeviceContact filterdContact : filteredContacts) {
                    if (filterdContact.getDisplayName().equalsIgnoreCase(contact.getDisplayName())) {
                        if (contact.getAllPhones() != null) {
                            contains = CollectionUtils.areEqual(filterdContact.getAllPhones(), contact.getAllPhones());
                        }else {
                            contains = CollectionUtils.areEqual(filterdContact.getAllEmails(), contact.getAllEmails());
                        }
                    }
                    if(contains){
                        break;
                    }
                }

                if (!contains) {
                    filteredContacts.add(contact);
                }
            }
        }

		VCardWriter vCardWriter = null;
		File outputFile = null;

        VCFCreationResponse vcfCreationResponse = new VCFCreationResponse();

		try {
			outputFile = new File(path);

			vCardWriter = new VCardWriter(new FileOutputStream(outputFile), VCardVersion.V3_0);
            // total is the count after duplicates were removed. written counts only cards actually
            // written, so contacts that failed are left out of it.
            int written = 0;
            int total = filteredContacts.size();
            boolean stop = false;
            boolean stopped = false;

			// The stop request is checked at the start of the next iteration. If the listener
			// returns true after the last contact, the loop ends normally and the result is
			// SUCCESS with the file kept. If it returns true after the second of three contacts,
			// the third iteration sets stopped and the file is deleted.
			for (SyncDeviceContact contact : filteredContacts) {
                //Contacts remain but the listener asked to stop
                if (stop) {
                    stopped = true;
                    break;
                }

                VCard contactCard = new VCard();

                // A failure inside this block skips only this contact. It is not counted in
                // written, the listener is not called for it, and the export continues with the
                // next contact.
                try {

                    // The display name is non-null here because the de-duplication pass dropped
                    // contacts without one.
                    contactCard.addFormattedName(new FormattedName(contact.getDisplayName()));

                    if (!CollectionUtils.isEmpty(contact.getAllPhones())) {
                        for (String phoneNumber : contact.getAllPhones()) {
                            Telephone cellTelephone = new Telephone(phoneNumber);
                            contactCard.addTelephoneNumber(cellTelephone);
                        }
                    }

                    if (!CollectionUtils.isEmpty(contact.getAddresses())) {
                        for (AddressSyncField addressSyncField : contact.getAddresses()) {
                            Address address = new Address();
                            // The contact's city maps to the vCard locality and its state to the
                            // vCard region.
                            address.setCountry(addressSyncField.address.country);

                            address.setStreetAddress(addressSyncField.address.street);
                            address.setLocality(addressSyncField.address.city);
                            address.setRegion(addressSyncField.address.state);

                            contactCard.addAddress(address);
                        }
                    }

                    if (!CollectionUtils.isEmpty(contact.getEmails())) {
                        for (EmailSyncField emailSyncField : contact.getEmails()) {
                            Email email = new Email(emailSyncField.getEmail().getAddress());
                            contactCard.addEmail(email);
                        }
                    }

                    if (contact.getCompany() != null) {
                        contactCard.setOrganization(contact.getCompany().getCompany());
                    }

                    if (contact.getJobTitle() != null) {
                        contactCard.addTitle(contact.getJobTitle().getJobTitle());
                    }

                    // The note is looked up through ContactsHelper by contact id, one lookup per
                    // written contact, and is added only when one exists.
                    String note = ContactsHelper.INSTANCE.getContactNote(context, contact.getId());
                    if (note != null) {
                        contactCard.addNote(note);
                    }

                    if (contact.getBirthdate() != null) {
                        // The birthdate is converted through the system default time zone, so the
                        // card holds the local calendar day of that instant.
                        Birthday birthday = new Birthday(contact.getBirthdate().getBirthdate().toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate());
                        contactCard.setBirthday(birthday);
                    }

                    vCardWriter.write(contactCard);

                    ++written;

                    if (listener != null) {
                        stop = listener.onContactUpdated(contact, written, total);
                    }

                } catch (Exception e) {
                    ErrorReporter.logException(e);
                }
            }

            // The writer is closed before the delete so the file is no longer held open. Any error
            // from this close is ignored, and the finally block closes the writer again.
            if (stopped)  {
                //Close the writer before deleting the partial file
                try {
                    vCardWriter.close();
                } catch (Exception ignored) {
                }

                //Stop the creation process
                try {
                    // If the immediate delete fails, the file is scheduled for deletion at JVM
                    // exit. The status is still STOPPED unless an exception is thrown.
                    if (!outputFile.delete()) {
                        outputFile.deleteOnExit();
                    }
                    vcfCreationResponse.VCFStatus = VCFStatus.STOPPED;
                } catch (Exception e) {
                    vcfCreationResponse.VCFStatus = VCFStatus.ERROR;
                    ErrorReporter.logException(e);
                }
            } else {
                vcfCreationResponse.VCFStatus = VCFStatus.SUCCESS;
                vcfCreationResponse.numOfContacts = written;
            }
        } catch (Exception e) {
            // Reached when the file or writer cannot be created, or when an error escapes the
            // loop; numOfContacts stays 0.
            vcfCreationResponse.VCFStatus = VCFStatus.ERROR;
            ErrorReporter.logException(e);
		} finally {
			// Runs on every path, including after a stop, so the writer is always released once it
			// has been created.
			if (vCardWriter != null) {
				try {
					vCardWriter.close();
				} catch (IOException e) {
					ErrorReporter.logException(e);
				}
			}
		}

		return vcfCreationResponse;
	}

	/**
	 * Returns every card in the file, or null if reading or parsing throws.
	 */
	static List<VCard> parseVCF(String path) {
		List<VCard> vcards = null;
		try {
			vcards = Ezvcard.parse(new File(path).toPath()).all();
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
		return vcards;
	}
}
