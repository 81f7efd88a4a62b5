// Stand-in for the Zendesk SDK: the user identity sent with help desk requests.
package zendesk.core;

public interface Identity {
}
