package com.rallerel.media.p2p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the P2P manager: the tasks added here exist until they are removed.
 */
public class P2pMgr {
    public static final Set<IP2pTask> sTasks = Collections.synchronizedSet(new HashSet<IP2pTask>());

    public static void addTask(IP2pTask task) {
        sTasks.add(task);
    }

    public static void removeTask(IP2pTask task) {
        sTasks.remove(task);
    }

    public static boolean isTaskExist(IP2pTask task) {
        return task != null && sTasks.contains(task);
    }
}
