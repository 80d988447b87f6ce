/*
 * Own ad server reply for one slot: a code and message, and under data.ads a single ad with its
 * creative, click target, deep link, app download facts and many lists of tracking URLs. AdsBean
 * extends InforTypeData, so the ad can sit as a row in the strategy page list beside web rows.
 */
package com.game.strategy.ui.bean.ad;

import java.util.List;

/**
 * The own ad server's answer: code 0 = an ad in data.ads.
 */
public class AdSlotBean {

    /**
     * A primitive int, so it reads 0 both on success and when the code is absent; readers should
     * also check that data and ads are non-null.
     */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Holds one ad per reply, not a list; it is null when the reply carries no ad.
         */
        public AdsBean ads;

        public AdsBean getAds() {
            return ads;
        }

        public static class AdsBean extends InforTypeData {
            /**
             * An untyped List, so readers must cast each element themselves.
             */
            public List imageSrcs;
            public String title;
            public String clickAdUrl;
            /**
             * Every List field stays null when absent, so readers must null-check a list before
             * iterating it.
             */
            public List<String> clickUrl;
            public List<String> showUrl;
            /**
             * Each PostUrlBean pairs a URL with a content string, kept together per entry.
             */
            public List<PostUrlBean> postShowUrls;
            /**
             * Each TrackBean groups an int type, a method string, its URLs and optional content.
             * What each type value means is decided by the code that reads it.
             */
            public List<TrackBean> tracks;
            public String deeplink;
            public List<String> deeplink_urls;
            public List<String> deeplink_failed_urls;
            /**
             * A primitive int, so it reads 0 when absent.
             */
            public int interactionType;
            public String packageName;
            public String appName;
            public List<String> install_urls;
            public List<String> installed_urls;
            public List<String> download_urls;
            public List<String> downloaded_urls;
            public List<String> started_urls;
            /**
             * Reads false when absent.
             */
            public boolean absoluteCoordinates;

            public List getImageSrcs() {
                return imageSrcs;
            }

            public String getTitle() {
                return title;
            }

            public String getClickAdUrl() {
                return clickAdUrl;
            }

            public List<String> getClickUrl() {
                return clickUrl;
            }

            public List<String> getShowUrl() {
                return showUrl;
            }

            public List<PostUrlBean> getPostShowUrls() {
                return postShowUrls;
            }

            public List<TrackBean> getTracks() {
                return tracks;
            }

            public String getDeeplink() {
                return deeplink;
            }

            public List<String> getDeeplink_urls() {
                return deeplink_urls;
            }

            public List<String> getDeeplink_failed_urls() {
                return deeplink_failed_urls;
            }

            public int getInteractionType() {
                return interactionType;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getAppName() {
                return appName;
            }

            public List<String> getInstall_urls() {
                return install_urls;
            }

            public List<String> getInstalled_urls() {
                return installed_urls;
            }

            public List<String> getDownload_urls() {
                return download_urls;
            }

            public List<String> getDownloaded_urls() {
                return downloaded_urls;
            }

            public List<String> getStarted_urls() {
                return started_urls;
            }

            public boolean isAbsoluteCoordinates() {
                return absoluteCoordinates;
            }

            public static class PostUrlBean {
                public String showUrl;
                public String content;

                public String getShowUrl() {
                    return showUrl;
                }

                public String getContent() {
                    return content;
                }
            }

            public static class TrackBean {
                public int type;
                public String method;
                public List<String> urls;
                public String content;

                public int getType() {
                    return type;
                }

                public String getMethod() {
                    return method;
                }

                public List<String> getUrls() {
                    return urls;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
