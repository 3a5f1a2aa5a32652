package app.event;

/**
 * define a generic message entity, encapsulating code and data.
 *
 * @param <T> data type
 */
public class EventMessage<T> {
    /**
     * An optional payload that identifies the event by its code.
     */
    public T data;
    public int code;

    /**
     * Leaves data null.
     */
    public EventMessage(int code) {
        super();
        this.code = code;
    }

    public EventMessage(int code, T data) {
        super();
        this.code = code;
        this.data = data;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
