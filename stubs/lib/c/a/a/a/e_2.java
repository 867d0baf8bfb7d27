package c.a.a.a;

/** Stand-in of the HTTP library's response header; its callers read none. */
public class e_2 {
}
