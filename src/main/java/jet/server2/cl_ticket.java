/*
 * Turns a bitmap into packed one-bit-per-pixel byte arrays, where any pixel whose RGB is not pure
 * white becomes a set bit. There are two layouts: vertical bands of 24 rows with three bytes per
 * column (_rasteraobandes, _rasterbmp2), and row-major rows with eight horizontal pixels per byte
 * (_rasteraobandes2, _rasteraobandes3, _rasterbmppadded). Some methods load the bitmap by name
 * from the assets folder, and others take a bitmap that is already loaded. Each method builds its
 * result in a fresh in-memory stream, so the calls share no state. The class must be initialised
 * through _initialize before any raster method is called.
 */
package jet.server2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cl_ticket extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table, static and so shared by every instance, filled by the first instance that
     * initialises and reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Runtime helper used for loading bitmaps, logging and all the Bit operations below, so it
     * must be set before any raster method runs.
     */
    public Common __c;
    /**
     * References to the program's other modules; none of the methods in this class reads them.
     */
    public main _main;
    public menuprincipale _menuprincipale;
    public modificacategorie _modificacategorie;
    public fotocamera _fotocamera;
    public modificaarticolo _modificaarticolo;
    public gestionearticoli _gestionearticoli;
    public setupmenu _setupmenu;
    public checkordini _checkordini;
    public setup _setup;
    public ordini _ordini;
    public ordineshow _ordineshow;
    public dateutils _dateutils;
    public formrisposta _formrisposta;
    public funzioni _funzioni;
    public gestionearticoliexpress _gestionearticoliexpress;
    public gestionecategorie _gestionecategorie;
    public gestionefornitori _gestionefornitori;
    public gestionegruppi _gestionegruppi;
    public gestioneqrcode _gestioneqrcode;
    public gestioneutentinew _gestioneutentinew;
    public ordininew _ordininew;
    public paycash _paycash;
    public recuperopassword _recuperopassword;
    public starter _starter;

    /**
     * Entry point for creating an instance; it always returns an empty string.
     */
    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return "";
    }

    private void innerInitialize(BA ba) throws Exception {
        // The BA is built only once per instance, so calling initialise again keeps the first BA
        // and only re-runs the globals step.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "jet.server2.cl_ticket");
            // Only the first instance to initialise loads the subs via reflection; later instances
            // pass the cached static table into their BA constructor.
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Class globals run through a reflective call in shell mode and through a raised event
        // otherwise.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", cl_ticket.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2((Object) null, true, "class_globals", false);
        }
    }

    /**
     * There are no class-level globals to set up, so this does nothing beyond returning an empty
     * string.
     */
    public String _class_globals() throws Exception {
        return "";
    }

    /**
     * Loads the named asset and emits it in 24-row bands, with the width written again before each
     * band. Output length is bands × (width × 3) plus fixed per-band and trailing writes, where
     * bands = ceil(height / 24).
     */
    public byte[] _rasteraobandes(String _ficbmp) throws Exception {
        CanvasWrapper.BitmapWrapper _b = null;
        File.OutputStreamWrapper _output = null;
        int _y = 0;
        int _totbytes = 0;
        int _x = 0;
        int _bit = 0;
        int _z = 0;
        int _yy = 0;
        _b = new CanvasWrapper.BitmapWrapper();
        _b = __c.LoadBitmap(__c.File.getDirAssets(), _ficbmp);
        __c.LogImpl("","rastering bitmap: width="+BA.NumberToString(_b.getWidth())+" height="+BA.NumberToString(_b.getHeight()),0);
        _output = new File.OutputStreamWrapper();
        _totbytes = 0;
        // Initial capacity 0; the stream grows as bytes are written, and ToBytesArray returns
        // everything written so far.
        _output.InitializeToBytesArray(_totbytes);
        _output.WriteBytes(new byte[]{},0,(int)(2));
        _output.WriteBytes(new byte[]{},0,(int)(3));
        _y = 0;
        // bands of 24 rows, three bytes per column
        while (_y<_b.getHeight()) {
            _output.WriteBytes(new byte[]{},0,(int)(3));
            // Width as a 16-bit little-endian pair: for width 300 this gives 300 & 255 = 44, then
            // 300 >> 8 = 1. Widths above 65535 lose their upper bits in the byte cast.
            _output.WriteBytes(new byte[]{(byte)(__c.Bit.And(_b.getWidth(),255)),(byte)(__c.Bit.ShiftRight(_b.getWidth(),(int)(8)))},0,(int)(2));
            _x = 0;
            while (_x<=_b.getWidth()-1) {
                _z = 0;
                while (_z<=2) {
                    _totbytes = 0;
                    _bit = 0;
                    while (_bit<=7) {
                        // Row for this bit: z picks the 8-row slice inside the band and bit picks
                        // the row in it, so z = 1 and bit = 3 in the band at y = 24 reads row 35.
                        _yy = _y+_z*8+_bit;
                        // Rows past the bottom of the image are left as 0 bits. For height 50 the
                        // third band (y = 48) gets bits only for rows 48 and 49.
                        if (_yy<_b.getHeight()) {
                            int _getpixelcolor = 0;
                            _getpixelcolor = _b.GetPixel(_x,_yy);
                            // any pixel that is not pure white sets a dot
                            if (__c.Bit.And(_getpixelcolor,0xffffff)!=0xffffff) {
                                // The top row of each slice maps to the most significant bit: bit
                                // 0 ORs in 128 and bit 7 ORs in 1.
                                _totbytes = (int) (__c.Bit.Or(_totbytes,__c.Bit.ShiftRight((int)(128),_bit)));
                            }
                        }
                        _bit = (int) (_bit+1);
                    }
                    _output.WriteBytes(new byte[]{(byte)(_totbytes)},0,(int)(1));
                    _z = (int) (_z+1);
                }
                _x = (int) (_x+1);
            }
            // Advance by a full band; the loop test on y < height stops after the band that covers
            // the last row.
            _y = (int) (_y+24);
            _output.WriteBytes(new byte[]{},0,(int)(1));
        }
        _output.WriteBytes(new byte[]{},0,(int)(3));
        // Returns the whole accumulated buffer, including the header and trailer writes.
        return _output.ToBytesArray();
    }
    /**
     * Row-major raster of a named asset: one byte covers eight horizontal pixels, with the
     * leftmost pixel in the high bit. The 4-byte size field holds bytes-per-row followed by
     * height, each as little-endian 16 bits.
     */
    public byte[] _rasteraobandes2(String _ficbmp,boolean _tipo) throws Exception {
        CanvasWrapper.BitmapWrapper _b = null;
        File.OutputStreamWrapper _output = null;
        int _y = 0;
        int _totbytes = 0;
        int _x = 0;
        int _bit = 0;
        _b = new CanvasWrapper.BitmapWrapper();
        _b = __c.LoadBitmap(__c.File.getDirAssets(), _ficbmp);
        __c.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_b.getWidth())+" height="+BA.NumberToString(_b.getHeight()),0);
        _output = new File.OutputStreamWrapper();
        _totbytes = 0;
        _output.InitializeToBytesArray(_totbytes);
        _output.WriteBytes(new byte[]{},0,(int)(2));
        // When _tipo is true an extra fixed-length write comes before the size header; otherwise
        // the header starts right after the first write.
        if (_tipo) {
            _output.WriteBytes(new byte[]{},0,(int)(3));
        }
        _output.WriteBytes(new byte[]{},0,(int)(4));
        // bytes per row, eight pixels per byte
        _totbytes = (int) ((_b.getWidth()+7)/(double)8);
        // For width 300 the bytes-per-row value is (300 + 7) / 8 = 38.375, truncated to 38, so the
        // low byte is 38 and the high byte is 0.
        _output.WriteBytes(new byte[]{(byte)(__c.Bit.And(_totbytes,255)),(byte)(__c.Bit.ShiftRight(_totbytes,(int)(8))),(byte)(__c.Bit.And(_b.getHeight(),255)),(byte)(__c.Bit.ShiftRight(_b.getHeight(),(int)(8)))},0,(int)(4));
        _y = 0;
        // Every row emits exactly bytes-per-row bytes, because x steps by 8 from 0 while x ≤ width
        // − 1.
        while (_y<=_b.getHeight()-1) {
            _x = 0;
            while (_x<=_b.getWidth()-1) {
                _totbytes = 0;
                _bit = 0;
                while (_bit<=7) {
                    // Pixels past the right edge stay 0. For width 10 the second byte of each row
                    // holds only pixels 8 and 9, in bits 128 and 64.
                    if (_x+_bit<_b.getWidth()) {
                        int _getpixelcolor = 0;
                        _getpixelcolor = _b.GetPixel(_x+_bit,_y);
                        if (__c.Bit.And(_getpixelcolor,0xffffff)!=0xffffff) {
                            _totbytes = (int) (__c.Bit.Or(_totbytes,__c.Bit.ShiftRight((int)(128),_bit)));
                        }
                    }
                    _bit = (int) (_bit+1);
                }
                _output.WriteBytes(new byte[]{(byte)(_totbytes)},0,(int)(1));
                _x = (int) (_x+8);
            }
            _y = (int) (_y+1);
        }
        return _output.ToBytesArray();
    }
    /**
     * Same row-major output as _rasteraobandes2, but each row is preceded by blank padding bytes
     * so the image is shifted right by the given offset.
     */
    public byte[] _rasteraobandes3(String _ficbmp,int _offset) throws Exception {
        CanvasWrapper.BitmapWrapper _b = null;
        File.OutputStreamWrapper _output = null;
        int _y = 0;
        int _totbytes = 0;
        int _x = 0;
        int _bit = 0;
        int _w = 0;
        int _i = 0;
        _b = new CanvasWrapper.BitmapWrapper();
        _b = __c.LoadBitmap(__c.File.getDirAssets(), _ficbmp);
        __c.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_b.getWidth())+" height="+BA.NumberToString(_b.getHeight()),0);
        _output = new File.OutputStreamWrapper();
        _totbytes = 0;
        _output.InitializeToBytesArray(_totbytes);
        _output.WriteBytes(new byte[]{},0,(int)(2));
        // left padding rounded down to a multiple of 8 pixels
        _w = __c.Bit.And(_offset,65528);
        _output.WriteBytes(new byte[]{},0,(int)(4));
        // The header width counts the padding as well. For width 300 and offset 13, w = 13 & 65528
        // = 8, giving 38.375 + 1 = 39.375, which truncates to 39 bytes per row.
        _totbytes = (int) ((_b.getWidth()+7)/(double)8+_w/(double)8);
        _output.WriteBytes(new byte[]{(byte)(__c.Bit.And(_totbytes,255)),(byte)(__c.Bit.ShiftRight(_totbytes,(int)(8))),(byte)(__c.Bit.And(_b.getHeight(),255)),(byte)(__c.Bit.ShiftRight(_b.getHeight(),(int)(8)))},0,(int)(4));
        _y = 0;
        while (_y<=_b.getHeight()-1) {
            _i = 0;
            // Runs w / 8 times per row. With offset below 8, w is 0, the bound is −1 and no
            // padding is written.
            while (_i<=(int) (_w/(double)8-1)) {
                _output.WriteBytes(new byte[]{},0,(int)(1));
                _i = (int) (_i+1);
            }
            _x = 0;
            while (_x<=_b.getWidth()-1) {
                _totbytes = 0;
                _bit = 0;
                while (_bit<=7) {
                    if (_x+_bit<_b.getWidth()) {
                        int _getpixelcolor = 0;
                        _getpixelcolor = _b.GetPixel(_x+_bit,_y);
                        if (__c.Bit.And(_getpixelcolor,0xffffff)!=0xffffff) {
                            _totbytes = (int) (__c.Bit.Or(_totbytes,__c.Bit.ShiftRight((int)(128),_bit)));
                        }
                    }
                    _bit = (int) (_bit+1);
                }
                _output.WriteBytes(new byte[]{(byte)(_totbytes)},0,(int)(1));
                _x = (int) (_x+8);
            }
            _y = (int) (_y+1);
        }
        return _output.ToBytesArray();
    }
    /**
     * Same as _rasteraobandes3 but works on a bitmap the caller has already loaded, so there is no
     * asset lookup; the bitmap must be initialised.
     */
    public byte[] _rasterbmppadded(CanvasWrapper.BitmapWrapper _b,int _offset) throws Exception {
        File.OutputStreamWrapper _output = null;
        int _y = 0;
        int _totbytes = 0;
        int _x = 0;
        int _bit = 0;
        int _w = 0;
        int _i = 0;
        __c.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_b.getWidth())+" height="+BA.NumberToString(_b.getHeight()),0);
        _output = new File.OutputStreamWrapper();
        _totbytes = 0;
        _output.InitializeToBytesArray(_totbytes);
        _output.WriteBytes(new byte[]{},0,(int)(2));
        // left padding rounded down to a multiple of 8 pixels
        _w = __c.Bit.And(_offset,65528);
        _output.WriteBytes(new byte[]{},0,(int)(4));
        _totbytes = (int) ((_b.getWidth()+7)/(double)8+_w/(double)8);
        // Height is written unchanged, so the row count in the header matches the number of rows
        // emitted below.
        _output.WriteBytes(new byte[]{(byte)(__c.Bit.And(_totbytes,255)),(byte)(__c.Bit.ShiftRight(_totbytes,(int)(8))),(byte)(__c.Bit.And(_b.getHeight(),255)),(byte)(__c.Bit.ShiftRight(_b.getHeight(),(int)(8)))},0,(int)(4));
        _y = 0;
        while (_y<=_b.getHeight()-1) {
            _i = 0;
            while (_i<=(int) (_w/(double)8-1)) {
                _output.WriteBytes(new byte[]{},0,(int)(1));
                _i = (int) (_i+1);
            }
            _x = 0;
            while (_x<=_b.getWidth()-1) {
                _totbytes = 0;
                _bit = 0;
                while (_bit<=7) {
                    if (_x+_bit<_b.getWidth()) {
                        int _getpixelcolor = 0;
                        _getpixelcolor = _b.GetPixel(_x+_bit,_y);
                        if (__c.Bit.And(_getpixelcolor,0xffffff)!=0xffffff) {
                            _totbytes = (int) (__c.Bit.Or(_totbytes,__c.Bit.ShiftRight((int)(128),_bit)));
                        }
                    }
                    _bit = (int) (_bit+1);
                }
                _output.WriteBytes(new byte[]{(byte)(_totbytes)},0,(int)(1));
                _x = (int) (_x+8);
            }
            _y = (int) (_y+1);
        }
        return _output.ToBytesArray();
    }
    /**
     * Band layout identical to _rasteraobandes but takes a loaded bitmap. Apart from the bitmap
     * source, the only difference is the order of terms in the row index, which gives the same
     * row.
     */
    public byte[] _rasterbmp2(CanvasWrapper.BitmapWrapper _b) throws Exception {
        File.OutputStreamWrapper _output = null;
        int _y = 0;
        int _totbytes = 0;
        int _x = 0;
        int _bit = 0;
        int _z = 0;
        int _yy = 0;
        __c.LogImpl("","rastering bitmap: width="+BA.NumberToString(_b.getWidth())+" height="+BA.NumberToString(_b.getHeight()),0);
        _output = new File.OutputStreamWrapper();
        _totbytes = 0;
        _output.InitializeToBytesArray(_totbytes);
        _output.WriteBytes(new byte[]{},0,(int)(2));
        _output.WriteBytes(new byte[]{},0,(int)(3));
        _y = 0;
        // bands of 24 rows, three bytes per column
        while (_y<_b.getHeight()) {
            _output.WriteBytes(new byte[]{},0,(int)(3));
            _output.WriteBytes(new byte[]{(byte)(__c.Bit.And(_b.getWidth(),255)),(byte)(__c.Bit.ShiftRight(_b.getWidth(),(int)(8)))},0,(int)(2));
            _x = 0;
            while (_x<=_b.getWidth()-1) {
                _z = 0;
                while (_z<=2) {
                    _totbytes = 0;
                    _bit = 0;
                    while (_bit<=7) {
                        // For y = 0, z = 2 and bit = 7 this reads row 23, the last row of the
                        // first band.
                        _yy = _z*8+_y+_bit;
                        if (_yy<_b.getHeight()) {
                            int _getpixelcolor = 0;
                            _getpixelcolor = _b.GetPixel(_x,_yy);
                            if (__c.Bit.And(_getpixelcolor,0xffffff)!=0xffffff) {
                                _totbytes = (int) (__c.Bit.Or(_totbytes,__c.Bit.ShiftRight((int)(128),_bit)));
                            }
                        }
                        _bit = (int) (_bit+1);
                    }
                    _output.WriteBytes(new byte[]{(byte)(_totbytes)},0,(int)(1));
                    _z = (int) (_z+1);
                }
                _x = (int) (_x+1);
            }
            _y = (int) (_y+24);
            _output.WriteBytes(new byte[]{},0,(int)(1));
        }
        _output.WriteBytes(new byte[]{},0,(int)(3));
        return _output.ToBytesArray();
    }

    /**
     * No sub is ever dispatched here: the sender is stored in the thread-local holder and the
     * not-found marker is always returned, whatever the name.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
