/*
 * Resolves domain names to IP lists on one background looper thread and re-resolves each one on a
 * timer, forwarding results to a listener that can be swapped. addDomain posts a code-100 message
 * to DnsEventHandler, and handleMessage turns it into resolveDomain. resolveDomain starts a
 * DnsConfig task and waits on the handler's own lock until the task's finish callback or release
 * wakes it. It then passes the IPs through internalListener to the outer listener and posts the
 * next code-100 message for the same domain. start must run before addDomain has any effect, and
 * release stops the handler, wakes a waiting resolve and quits the thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.utils.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns a single background HandlerThread that resolves domains and re-resolves them on a timer.
 * start, addDomain and release share lock, so they never interleave.
 */
public class DnsThreadManager {

    /**
     * Null before start and after release; start and release set it together with dnsHandler.
     */
    public HandlerThread thread;
    public DnsEventHandler dnsHandler;
    public IpUpdateListener listener = null;
    /**
     * Copied into the handler when it is created and passed on to every DnsConfig.resolve call it
     * makes.
     */
    public boolean useFreeHttpDns = false;

    /**
     * This is a different object from DnsEventHandler.lock, which the resolving thread waits on,
     * so holding it never stalls a resolution in progress.
     */
    public Object lock = new Object();
    /**
     * The handler only ever holds this fixed listener, so setListener can swap or clear the outer
     * listener after start without touching the handler.
     */
    public IpUpdateListener internalListener = new IpUpdateListener() {
        @Override
        public void updateIPs(String domain, List<String> ips) {
            if (DnsThreadManager.this.listener != null) {
                DnsThreadManager.this.listener.updateIPs(domain, ips);
            }
        }
    };

    public DnsThreadManager() {
    }

    /**
     * Returns this so calls can be chained, as in new DnsThreadManager().setListener(l).start();
     * the field is written without the lock and read later on the DNS thread.
     */
    public DnsThreadManager setListener(IpUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        synchronized (lock) {
            PlainLog.info(getTag(), "start in");
            try {
                // Only the first call creates the thread. A later setUseFreeHttpDns change has no
                // effect until release and start run again.
                if (null == thread) {
                    thread = new HandlerThread("MgtvDnsThread", Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    dnsHandler = new DnsEventHandler(thread.getLooper(), useFreeHttpDns);
                    dnsHandler.setListener(internalListener);
                    PlainLog.info(getTag(), "start success");
                } else {
                    PlainLog.info(getTag(), "start already");
                }
            } catch (Exception e) {
                PlainLog.info(getTag(), "start error");
                e.printStackTrace();
            }

            PlainLog.info(getTag(), "start out");
        }
    }

    public void addDomain(String domain) {
        synchronized (lock) {
            PlainLog.info(getTag(), "send addDomain Msg:" + domain);
            // Domains sent before start or after release are dropped. Code 100 is the only code
            // handleMessage acts on.
            if (dnsHandler != null && !dnsHandler.isReleased()) {
                Message message = new Message();
                message.what = 100;
                message.obj = domain;
                // Resolution runs on the DNS thread, so the caller never blocks on it. Each call
                // starts its own repeating chain, so adding the same domain twice gives two
                // independent re-resolve cycles.
                dnsHandler.sendMessage(message);
            }
        }
    }

    public void setUseFreeHttpDns(boolean use) {
        useFreeHttpDns = use;
    }

    /**
     * The handler is released first, so a resolveDomain blocked in wait sees released and returns
     * before the looper is told to quit.
     */
    public void release() {
        synchronized (lock) {
            PlainLog.info(getTag(), "release in");
            try {
                if (dnsHandler != null) {
                    dnsHandler.release();
                    dnsHandler = null;
                }
                if (null != thread) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // quitSafely still delivers messages that are already due but drops the
                        // delayed re-resolve messages, which ends every timer chain; quit on older
                        // APIs drops all pending messages.
                        thread.quitSafely();
                    } else {
                        thread.quit();
                    }
                    thread = null;
                }
                PlainLog.info(getTag(), "release success");
            } catch (Exception e) {
                PlainLog.info(getTag(), "release exception");
                e.printStackTrace();
            }
            PlainLog.info(getTag(), "release out");
        }
    }

    public interface IpUpdateListener {
        void updateIPs(String domain, List<String> ips);
    }

    public final String getTag() {
        // The hashCode suffix tells instances apart in logs, because a manager can be released and
        // a new one created.
        return DnsThreadManager.class.getSimpleName() + "-" + hashCode();
    }

    public static class DnsEventHandler extends Handler {

        /**
         * Volatile because release writes it on the caller's thread while resolveDomain reads it
         * on the DNS thread, including inside the wait loop.
         */
        public volatile boolean released = false;
        public IpUpdateListener listener;
        public Map<String, List<String>> ipCache = Collections.<String, List<String>>synchronizedMap(new HashMap<String, List<String>>());
        /**
         * The monitor resolveDomain waits on; both onDnsFinish and release notify it.
         */
        public Object lock = new Object();
        public boolean useFreeHttpDns = false;

        public DnsEventHandler(Looper looper, boolean useFreeHttpDns) {
            super(looper);
            this.useFreeHttpDns = useFreeHttpDns;
        }

        public void release() {
            // The flag is set before notifyAll, so the woken waiter sees released on its next loop
            // check and leaves instead of waiting again.
            released = true;
            synchronized (lock) {
                lock.notifyAll();
            }
            ipCache.clear();
        }

        public void setListener(IpUpdateListener listener) {
            this.listener = listener;
        }

        /**
         * Blocks the DNS thread for the whole resolution, so other domains' messages queue behind
         * it and are handled one at a time.
         */
        public void resolveDomain(String domain) {
            // Empty input or an input that is already an IP returns without posting a follow-up
            // message, so that domain's cycle ends here.
            if (StringUtil.isEmpty(domain) || IpUtil.isIp(domain)) {
                PlainLog.debug(getTag(), "domainResolve invalid");
                return;
            }

            if (released) {
                PlainLog.debug(getTag(), "domainResolve iReleased 1");
                // Dropping the listener means no later resolve on this handler can report IPs.
                this.listener = null;
                return;
            }

            DnsConfig task = new DnsConfig();
            // Only onDnsFinish acts, by waking the wait loop below; success or failure is read
            // afterwards from task.getResult.
            task.setCallback(new DnsConfig.Callback() {
                @Override
                public void onDnsStart(DnsConfig dnsConfig) {

                }

                @Override
                public void onDnsSuc(DnsConfig dnsConfig, String[] ips) {

                }

                @Override
                public void onDnsFail(DnsConfig dnsConfig) {

                }

                @Override
                public void onDnsFinish(DnsConfig dnsConfig) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            });
            task.setRetryCount(1);
            task.resolve(domain, DnsConfig.Mode.FREE_HTTP_DNS, useFreeHttpDns);

            // block until the resolution finishes or the handler is released
            synchronized (lock) {
                // The check runs under the same lock that onDnsFinish notifies on, and it loops,
                // so a task that finished before the wait, or a spurious wakeup, does not leave
                // the thread stuck.
                while (task.isResolving() && !released) {
                    PlainLog.debug(getTag(), "domainResolve wait in");
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // After an interrupt the loop simply checks the condition again.
                        e.printStackTrace();
                    }
                }
            }

            // A release during the wait ends the loop with no result, and nothing is rescheduled.
            if (released) {
                this.listener = null;
                PlainLog.debug(getTag(), "domainResolve iReleased 2");
                return;
            }

            String[] ips = task.getResult();
            if (ips != null && ips.length > 0) {
                PlainLog.debug(getTag(), "domainResolve ips:" + MgtvMediaPlayer.IPList.formatIPList(ips));
                // Arrays.asList gives a fixed-size view backed by ips, so listeners cannot add or
                // remove entries.
                List<String> ipList = Arrays.asList(ips);
                IpUpdateListener listener = this.listener;
                if (listener != null) {
                    listener.updateIPs(domain, ipList);
                }
                Message message = new Message();
                message.what = 100;
                message.obj = domain;
                // 60 * 1000 = 60000 ms, so a domain that resolved is looked up again once a
                // minute.
                sendMessageDelayed(message, 60 * 1000);
            } else {
                PlainLog.debug(getTag(), "domainResolve empty out");
                // 如果获取不成功，10分钟后重试
                Message message = new Message();
                message.what = 100;
                message.obj = domain;
                // 10 * 60 * 1000 = 600000 ms.
                sendMessageDelayed(message, 10 * 60 * 1000);
            }
        }

        public boolean isReleased() {
            return released;
        }

        public final String getTag() {
            return "DnsThreadManager-EventHandler-" + hashCode();
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 100 is the only code ever posted, by addDomain and by the two reschedules; any
            // other code is ignored.
            if (msg.what == 100) {
                resolveDomain((String) msg.obj);
            }
        }
    }
}
