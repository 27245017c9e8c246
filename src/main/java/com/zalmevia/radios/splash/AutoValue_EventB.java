/*
 * Immutable EventB holding an id and three non-null strings, filled only through the nested
 * Builder. The builder rejects null strings as they are set, and build checks that all four values
 * were given. equals and hashCode use all four fields, so two events with the same values act
 * alike as map keys or set entries.
 */
package com.zalmevia.radios.splash;

final class AutoValue_EventB extends EventB {

  private final long id;
  private final String eventType;
  private final String metaData;
  private final String dateTime;

  private AutoValue_EventB(
      long id,
      String eventType,
      String metaData,
      String dateTime) {
    this.id = id;
    this.eventType = eventType;
    this.metaData = metaData;
    this.dateTime = dateTime;
  }

  @Override
  long id() {
    return id;
  }

  @Override
  String eventType() {
    return eventType;
  }

  @Override
  String metaData() {
    return metaData;
  }

  @Override
  String dateTime() {
    return dateTime;
  }

  @Override
  public String toString() {
    return "EventB{"
        + "id=" + id
        + ", eventType=" + eventType
        + ", metaData=" + metaData
        + ", dateTime=" + dateTime
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any EventB is compared through its accessors, not just this class; the strings cannot be
    // null here because the builder refuses them.
    if (o instanceof EventB) {
      EventB that = (EventB) o;
      return (this.id == that.id())
          && (this.eventType.equals(that.eventType()))
          && (this.metaData.equals(that.metaData()))
          && (this.dateTime.equals(that.dateTime()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The long id is folded to an int by XORing its halves: id (1L << 32) | 5 yields 1 ^ 5 = 4.
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= eventType.hashCode();
    h$ *= 1000003;
    h$ ^= metaData.hashCode();
    h$ *= 1000003;
    h$ ^= dateTime.hashCode();
    return h$;
  }

  static final class Builder extends EventB.Builder {
    /**
     * Boxed so that null can mean the id was never set; a primitive would default to 0.
     */
    private Long id;
    private String eventType;
    private String metaData;
    private String dateTime;
    Builder() {
    }
    @Override
    EventB.Builder id(long id) {
      this.id = id;
      return this;
    }
    @Override
    EventB.Builder eventType(String eventType) {
      if (eventType == null) {
        throw new NullPointerException("Null eventType");
      }
      this.eventType = eventType;
      return this;
    }
    @Override
    EventB.Builder metaData(String metaData) {
      if (metaData == null) {
        throw new NullPointerException("Null metaData");
      }
      this.metaData = metaData;
      return this;
    }
    @Override
    EventB.Builder dateTime(String dateTime) {
      if (dateTime == null) {
        throw new NullPointerException("Null dateTime");
      }
      this.dateTime = dateTime;
      return this;
    }
    @Override
    EventB build() {
      String missing = "";
      // Every unset property is listed: a builder given only id and dateTime fails with "Missing
      // required properties: eventType metaData".
      if (this.id == null) {
        missing += " id";
      }
      if (this.eventType == null) {
        missing += " eventType";
      }
      if (this.metaData == null) {
        missing += " metaData";
      }
      if (this.dateTime == null) {
        missing += " dateTime";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventB(
          this.id,
          this.eventType,
          this.metaData,
          this.dateTime);
    }
  }

}
