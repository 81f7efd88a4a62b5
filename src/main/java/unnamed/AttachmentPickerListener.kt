/*
 * Callbacks for the three attachment choices: take a photo, select media, select a document.
 */
package unnamed

interface AttachmentPickerListener {
  fun onTakePhotoClicked()

  fun onSelectMediaClicked()

  fun onSelectDocumentClicked()
}
