/*
 * Keeps engine jobs keyed by cache key in two maps chosen by a persistence flag, so one key can
 * hold a normal and a persistent job at once.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存Job的集合类
 */
public final class EngineJobs {

    /**
     * 普通Job集合
     */
    public final Map<CacheKey, EngineJob<?>> normalJobs = new HashMap<>();

    /**
     * 可持久Job集合
     */
    public final Map<CacheKey, EngineJob<?>> persistentJobs = new HashMap<>();

    /**
     * 获取一个Job
     */
    public EngineJob<?> getJob(CacheKey key, boolean isPersistent) {
        return getJobMap(isPersistent).get(key);
    }

    /**
     * 获取相应到的Job集合
     */
    public final Map<CacheKey, EngineJob<?>> getJobMap(boolean persistent) {
        return persistent ? persistentJobs : normalJobs;
    }

    /**
     * 把Job添加到相应的集合
     */
    public void addJob(CacheKey key, EngineJob<?> engineJob) {
        // The job's own isPersistent value picks the map, so lookups must pass the same flag; an
        // existing job under the key is replaced.
        getJobMap(engineJob.isPersistent()).put(key, engineJob);
    }

    /**
     * 把指定的job从集合中移除
     */
    public void removeJob(CacheKey key, EngineJob<?> engineJob) {
        Map<CacheKey, EngineJob<?>> jobMap = getJobMap(engineJob.isPersistent());
        // Removes only when the mapped job equals the given one, so a newer job stored under the
        // same key stays registered.
        if (engineJob.equals(jobMap.get(key))) {
            jobMap.remove(key);
        }
    }
}
