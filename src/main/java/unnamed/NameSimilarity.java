package unnamed;

import com.dormezo.entities.ContactNameHolder;

/**
 * A matching task that pairs contacts with friends by how alike their names are.
 */
public abstract class NameSimilarity extends CallerNameProvider {

    /**
     * How alike the two names are, 0 for nothing in common up to 100 for the same name.
     */
    public abstract double computeNameSimilarity(ContactNameHolder contactName, ContactNameHolder friendName);

    public abstract void doMatching();

    public abstract CallerNameProvider.NameSource getMatchType();

    @Override
    public CallerNameProvider.NameSource getNameSource() {
        return getMatchType();
    }

    @Override
    public void run() {
        doMatching();
    }
}
