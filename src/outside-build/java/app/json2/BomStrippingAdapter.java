package app.json2;

import com.squareup.moshi.JsonDataException;

import eg.t_2;
import eg.x_2;

import en.h0_2;

import tn.h_2;
import tn.i_2;

import vn.f_2;

/**
 * Reads a response body with the delegate and rejects trailing content after the document. The
 * body is closed in every case, including when reading throws.
 */
public final class BomStrippingAdapter<T> implements f_2<h0_2, T> {

    public static final i_2 utf8Bom = i_2.a_2.b("EFBBBF");

    public final t_2<T> delegate;

    public BomStrippingAdapter(final t_2<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T convert(final h0_2 value) {
        h_2 source = value.j();
        try {
            // Skip a leading UTF-8 byte order mark.
            if (source.O(0, utf8Bom)) {
                source.a(utf8Bom.a.length);
            }

            x_2 reader = new x_2(source);
            T parsed = delegate.a(reader);
            // 10 is the token the reader reports once the whole document has been read.
            if (reader.V() != 10) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }

            return parsed;
        } finally {
            value.close();
        }
    }
}
