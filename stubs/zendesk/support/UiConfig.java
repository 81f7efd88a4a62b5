// Stand-in for the Zendesk SDK: the configuration handed from one help desk screen to another.
package zendesk.support;

public interface UiConfig {
}
