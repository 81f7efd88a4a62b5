package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.general.enums.WorkerType;
import com.dormezo.sn_managers.gp.GoogleOtherContactFetchManager;
import com.dormezo.sn_managers.gp.GoogleOuthHelper;
import com.dormezo.sn_managers.gp.cache.GPCacheManager;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.BatchCreateContactsRequest;
import com.google.api.services.people.v1.model.BatchCreateContactsResponse;
import com.google.api.services.people.v1.model.EmailAddress;
import com.google.api.services.people.v1.model.ListOtherContactsResponse;
import com.google.api.services.people.v1.model.Person;
import com.google.api.services.people.v1.model.PersonResponse;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Workers: the removal of Google "other contacts" queued for two accounts stays queued for both; the other contacts
 * copied for that removal leave out those that repeat a main contact.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleOtherContactsRemovalWorkerTest {

  @Test
  public void removalsOfTwoAccountsBothStayQueued() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Executors.newSingleThreadExecutor().submit(() -> {
      GoogleOtherContactsRemovalWorker.Companion.schedule(app, List.of("people/c1"), 0, "first@example.com");
      GoogleOtherContactsRemovalWorker.Companion.schedule(app, List.of("people/c2"), 0, "second@example.com");
      return null;
    }).get();
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(WorkerType.GOOGLE_OTHER_CONTACTS_REMOVAL.getTag()).get();
    assertEquals(2, work.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());
  }

  @Test
  public void otherContactRepeatingAMainContactIsNotCopied() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PeopleService service = new PeopleService.Builder(new MockHttpTransport(), GsonFactory.getDefaultInstance(), null).setApplicationName("test").build();
    PeopleService.OtherContacts otherContacts = service.new OtherContacts() {
      @Override
      public PeopleService.OtherContacts.List list() {
        return new List() {
          @Override
          public ListOtherContactsResponse execute() {
            return new ListOtherContactsResponse().setNextSyncToken("t1").setOtherContacts(java.util.List.of(
                new Person().setResourceName("otherContacts/c1").setEmailAddresses(java.util.List.of(new EmailAddress().setValue("ann@example.com"))),
                new Person().setResourceName("otherContacts/c2").setEmailAddresses(java.util.List.of(new EmailAddress().setValue("bob@example.com")))));
          }
        };
      }
    };
    PeopleService.People people = service.new People() {
      @Override
      public PeopleService.People.BatchCreateContacts batchCreateContacts(BatchCreateContactsRequest request) {
        return new BatchCreateContacts(request) {
          @Override
          public BatchCreateContactsResponse execute() {
            return new BatchCreateContactsResponse().setCreatedPeople(request.getContacts().stream()
                .map(c -> new PersonResponse().setPerson(new Person().setResourceName("people/p"))).collect(Collectors.toList()));
          }
        };
      }
    };
    GPCacheManager cache = new GPCacheManager();
    cache.init(app);
    GoogleOuthHelper.Services services = new GoogleOuthHelper.Services(people, otherContacts, service.contactGroups());
    Person mainContact = new Person().setEmailAddresses(List.of(new EmailAddress().setValue("ann@example.com")));

    Future<GoogleOtherContactFetchManager.OtherContactsQueryEnrichedResult> fetch = Executors.newSingleThreadExecutor().submit(() ->
        GoogleOtherContactFetchManager.INSTANCE.fetchEnrichedOtherContactsFromPeopleAPI(services, cache, List.of(mainContact)));
    while (!fetch.isDone()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    WorkManager.getInstance(app).cancelAllWorkByTag(WorkerType.GOOGLE_OTHER_CONTACTS_REMOVAL.getTag()).getResult().get();
    assertEquals(List.of("otherContacts/c2"), fetch.get().getItems().stream()
        .map(GoogleOtherContactFetchManager.EnrichedPerson::getOtherContactsResourceName).collect(Collectors.toList()));
  }
}
