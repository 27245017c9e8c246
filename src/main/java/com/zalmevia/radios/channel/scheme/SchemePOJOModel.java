/*
 * Serializable data holder for a station schedule: a list of per-day schemes, each with start and
 * end strings and a list of programs. Every program carries display fields, its own start and end,
 * and a reminder flag. All values are set by constructors and exposed read-only through getters.
 */
package com.zalmevia.radios.channel.scheme;

import java.io.Serializable;
import java.util.List;

public class SchemePOJOModel implements Serializable {

    private List<Scheme> schemes;

    public SchemePOJOModel(List<Scheme> schemes) {
        this.schemes = schemes;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    /**
     * Scheme and Program are inner, not static, classes. Each instance holds a hidden reference to
     * a SchemePOJOModel, must be created through one (outer.new Scheme(...)), and serializing it
     * also serializes that outer object.
     */
    public class Scheme implements Serializable {
        private int day_id;
        private String start;
        private String end;
        private List<Program> programs;

        public Scheme(int day_id, String start, String end, List<Program> programs) {
            this.day_id = day_id;
            this.start = start;
            this.end = end;
            this.programs = programs;
        }

        public int getDay_id() {
            return day_id;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public List<Program> getPrograms() {
            return programs;
        }
    }

    public class Program implements Serializable {
        private int id;
        private String title;
        private String teaser;
        private String host;
        private String image;
        private String start;
        private String end;
        /**
         * Read through isReminder; the constructor is the only place it is set.
         */
        private boolean reminder;

        public Program(int id, String title, String teaser, String host, String image, String start, String end, boolean reminder) {
            this.id = id;
            this.title = title;
            this.teaser = teaser;
            this.host = host;
            this.image = image;
            this.start = start;
            this.end = end;
            this.reminder = reminder;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTeaser() {
            return teaser;
        }

        public String getHost() {
            return host;
        }

        public String getImage() {
            return image;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public boolean isReminder() {
            return reminder;
        }
    }
}
