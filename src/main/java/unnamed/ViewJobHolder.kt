/*
 * Ties a view to its current image request job; the job is volatile, so a write on one thread is
 * visible to reads on others.
 */
package unnamed

import android.view.View

class ViewJobHolder(val view: View, job: ValueSource<ImageRequestProvider>) : JobProvider {
    @Volatile
    override var job: ValueSource<ImageRequestProvider>
    init { this.job = job }
}
