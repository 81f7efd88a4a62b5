package com.dormezo.infrastracture.controller;

import unnamed.Logger;
import com.dormezo.tools.CollectionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ControllerFacade
{
    public enum ControllerLevel
    {
        COMPONENT
    }

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static ControllerFacade INSTANCE;

    /**
     * This map saves all the living controllers, keyed by the controller's class name.
     */
    private final HashMap<String, Controller> mAllLivingControllersMap = new HashMap<>();

    /**
     * This map holds, per controller class name, the set of IDs of the holders
     * that currently use this controller.
     */
    private final HashMap<String, Set<String>> mListActivityLevelControllersMap = new HashMap<>();

    private ControllerFacade()
    {
        // no-op
    }

    /**
     * Get the singleton ControllerFacade instance
     *
     * @return the singleton instance
     */
    public static synchronized ControllerFacade getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new ControllerFacade();
        }

        return INSTANCE;
    }

    /**
     * Get a controller. Create it if it is not yet exist!
     *
     * @param controllerClass the controller's class
     * @param uniqueHolderId  the ID of the holder requesting the controller
     * @param level           the controller's level
     * @param <T>
     * @return the controller, or null if it could not be created
     */
    public synchronized <T extends Controller> T getController(Class<T> controllerClass, String uniqueHolderId, ControllerLevel level)
    {
        Controller controller = null;
        // COMPONENT is the only level, so every request goes through the holder-tracking path.
        switch (level)
        {
            case COMPONENT:
                controller = getListHoldersController(controllerClass, uniqueHolderId);
                break;
        }

        // Unchecked cast; it holds because controllers are stored under their own class name.
        return (T) controller;
    }

    /**
     * Invoke this method on every onDestroy of a holder, to remove the controllers
     * that no longer have any holders.
     *
     * @param holderUniqueId the ID of the destroyed holder
     */
    public synchronized void onHolderDestroy(String holderUniqueId)
    {
        // Every holder set is scanned, because one holder may use several controllers.
        Iterator<Map.Entry<String, Set<String>>> iterator = mListActivityLevelControllersMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, Set<String>> entry = iterator.next();
            Set<String> setValue = entry.getValue();
            setValue.remove(holderUniqueId);
            // Once the last holder is gone, onRemoved runs first, and then the controller leaves
            // both maps.
            if (CollectionUtil.isEmpty(setValue))
            {
                //remove the controller as there no more holders for it
                String controllerKey = entry.getKey();
                Controller controller = mAllLivingControllersMap.get(controllerKey);
                if (controller != null)
                {
                    controller.onRemoved();
                }
                mAllLivingControllersMap.remove(controllerKey);
                // Removing through the iterator avoids ConcurrentModificationException during the
                // scan.
                iterator.remove();
            }
        }
    }

    private synchronized <T extends Controller> T getListHoldersController(Class<T> controllerClass, String holderId)
    {
        // Both maps are keyed by the class name, and entries are added and removed as a pair.
        Set<String> setControllers = mListActivityLevelControllersMap.get(controllerClass.getName());
        Controller controller = null;
        //this means this is the first time this object requested to be created
        if (CollectionUtil.isEmpty(setControllers))
        {
            try
            {
                // If construction fails, null is returned and nothing is stored, so the next
                // request tries again.
                controller = controllerClass.newInstance();
                setControllers = new HashSet<>();
                // The set ignores duplicates, so a holder that asks twice is released by a single
                // onHolderDestroy.
                setControllers.add(holderId);
                mListActivityLevelControllersMap.put(controller.getClass().getName(), setControllers);
                mAllLivingControllersMap.put(controller.getClass().getName(), controller);
            }
            catch (Exception e)
            {
                Logger.logError(e);
            }
        }
        else
        {
            //in this case we already have an instance, we just need to register the  holder id
            setControllers.add(holderId);
            // The controller already exists here because its holder set is stored together with
            // it.
            controller = mAllLivingControllersMap.get(controllerClass.getName());
        }

        return (T) controller;
    }
}
