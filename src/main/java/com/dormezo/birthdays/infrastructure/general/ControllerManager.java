/*
 * Caches controller instances per activity so that an activity and its fragments share them.
 * Controllers are stored in lists keyed by the activity's tag. getController first searches the
 * tag's list for an instance of the exact requested class. On a miss it builds one through
 * getControllerByType and appends it to that list. releaseControllers drops the whole list when
 * the owning activity finishes.
 */
package com.dormezo.birthdays.infrastructure.general;

import com.dormezo.birthdays.controllers.EmoticonController;
import com.dormezo.birthdays.controllers.FriendsBirthdaysController;
import com.dormezo.birthdays.controllers.GreetingCardsController;
import com.dormezo.birthdays.controllers.SocialNetworksController;
import com.dormezo.birthdays.infrastructure.ui.BaseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ControllerManager {
    /**
     * Activity is the only scope; the switch statements below do nothing for any other value.
     */
    public enum Level {Activity}

    public static final ControllerManager INSTANCE = new ControllerManager();

    /**
     * Key is the activity tag from BaseActivity.getTag; value holds at most one controller per
     * class, since new ones are added only after a lookup miss.
     */
    private final HashMap<String, ArrayList<BaseController>> mActivitiesControllersMap;

    private ControllerManager() {
        mActivitiesControllersMap = new HashMap<>();
    }

    /**
     * Example: the first call with GreetingCardsController.class and tag "A" creates and stores a
     * new controller; every later call with the same class and tag returns that same object until
     * "A" is released.
     */
    public <T extends BaseController> T getController(Class<T> type, Level controllerLevel, String activityTag) {
        BaseController controller = getControllerForLevel(type, controllerLevel, activityTag);
        if (controller == null) {
            controller = getControllerByType(type);
            saveController(controller, controllerLevel, activityTag);
        }
        return (T) controller;
    }

    /**
     * Keys are unique, so at most one entry matches; the iterator's remove is used so the map can
     * be changed during the loop.
     */
    public void releaseControllers(String firstTag) {
        Iterator<Map.Entry<String, ArrayList<BaseController>>> iter = mActivitiesControllersMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<BaseController>> entry = iter.next();
            if (entry != null) {
                if (entry.getKey().equals(firstTag)) {
                    iter.remove();
                }
            }
        }
    }

    private <T extends BaseController> void saveController(T controller, Level controllerLevel, String firstTag) {
        switch (controllerLevel) {
            case Activity:
                saveActivityLevel(controller, firstTag);
                break;
            default:
                break;
        }
    }

    private <T extends BaseController> void saveActivityLevel(T controller, String firstTag) {
        ArrayList<BaseController> controllers = mActivitiesControllersMap.get(firstTag);
        // The first controller saved for a tag creates its list; later ones are appended to it.
        if (controllers == null) {
            controllers = new ArrayList<BaseController>();
        }
        controllers.add(controller);
        mActivitiesControllersMap.put(firstTag, controllers);
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseController> T getControllerForLevel(Class<T> type, Level controllerLevel, String firstTag) {
        BaseController controller = null;
        switch (controllerLevel) {
            case Activity:
                controller = getControllerForActivityLevel(type, firstTag);
                break;
            default:
                break;
        }

        return (T) controller;
    }

    private <T extends BaseController> T getControllerForActivityLevel(Class<T> type, String firstTag) {
        ArrayList<BaseController> controllers = mActivitiesControllersMap.get(firstTag);
        if (controllers != null) {
            Iterator<BaseController> iter = controllers.iterator();
            while (iter.hasNext()) {
                BaseController controller = iter.next();
                // Comparison is on the exact class name, so a subclass instance does not satisfy a
                // request for its parent type.
                if (controller.getClass().getName().equals(type.getName())) {
                    return (T) controller;
                }
            }
        }
        return null;
    }

    public <T extends BaseController> T getControllerByType(Class<T> type) {
        // Only these four controller classes can be built; any other type yields null.
        if (type.getName().equals(FriendsBirthdaysController.class.getName()))
            return (T) new FriendsBirthdaysController();
        else if (type.getName().equals(GreetingCardsController.class.getName()))
            return (T) new GreetingCardsController();
        else if (type.getName().equals(SocialNetworksController.class.getName()))
            return (T) new SocialNetworksController();
        else if (type.getName().equals(EmoticonController.class.getName()))
            return (T) new EmoticonController();
        return null;
    }
}
