/*
 * Defines the binder contract for an inference service that may run in another process, covering
 * text generation, VLM, TTS and STT calls, model loading and saved state. A client passes the
 * service's IBinder to Stub.asInterface. It gets back the service object itself when that object
 * lives in the same process, and otherwise a Proxy that packs each call into a Parcel and sends it
 * with transact. On the receiving side, Stub.onTransact reads that Parcel back in the same order,
 * calls the matching method of the concrete subclass and writes the reply. Proxy and onTransact
 * must agree on every code and every argument order, and Default supplies an implementation that
 * does nothing.
 */
package com.dordevex.tool_neuron.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Extending IInterface gives every implementation asBinder, which returns the binder behind it.
 * Each method declares RemoteException because a Proxy call goes through transact, which can fail
 * in transport, for example when the service's process has died.
 */
public interface IInferenceService extends IInterface {
    /**
     * Proxy writes this token at the head of every request, and onTransact checks it with
     * enforceInterface before reading arguments. The INTERFACE_TRANSACTION reply also returns it.
     * Client and service must hold the identical string, so changing it on one side alone makes
     * every call fail the check.
     */
    String DESCRIPTOR = "com.dordevex.tool_neuron.service.IInferenceService";

    /**
     * Helpers for a Parcelable argument that may be null. The value is written as an int marker
     * followed by the object's own fields, and the reader consumes exactly the same shape.
     */
    class _Parcel {
        /**
         * Reads the marker first. A 0 yields null without touching the parcel further, and any
         * nonzero value hands the rest of the object to the creator. For example, a Proxy passing
         * a null descriptor writes 0, so the service-side method receives null.
         */
        private static <T> T readTypedObject(Parcel in, Parcelable.Creator<T> c) {
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            }
            return null;
        }

        /**
         * Writes 1 and then the object's fields, or only 0 for null, so that readTypedObject can
         * tell the two cases apart. parcelableFlags are handed unchanged to writeToParcel.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel out, T p, int parcelableFlags) {
            if (p != null) {
                out.writeInt(1);
                p.writeToParcel(out, parcelableFlags);
                return;
            }
            out.writeInt(0);
        }
    }

    /**
     * On the wire the sample array goes first as a length followed by floats, then the rate as an
     * int. The reply carries one string.
     */
    String recognize(float[] samples, int sampleRate) throws RemoteException;

    void clearTools() throws RemoteException;

    /**
     * useTypedGrammar crosses the binder as an int, 1 or 0, and the receiver treats any nonzero
     * value as true.
     */
    void enableToolCalling(String toolsJson, int grammarMode, boolean useTypedGrammar) throws RemoteException;

    /**
     * Returns nothing, so output can reach the caller only through callback. That object crosses
     * as a binder, which lets the implementation call back into the caller's process.
     */
    void generate(String prompt, int maxTokens, IGenerationCallback callback) throws RemoteException;

    void generateMultiTurn(String messagesJson, int maxTokens, IGenerationCallback callback) throws RemoteException;

    void generateVlm(String messagesJson, int maxTokens, IGenerationCallback callback) throws RemoteException;

    /**
     * The reply carries a raw float. Neither Proxy nor onTransact checks its range.
     */
    float getContextUsage() throws RemoteException;

    String getContextInfo(String prompt) throws RemoteException;

    String getModelInfo() throws RemoteException;

    /**
     * Sent as a 64-bit long, so sizes above the int range survive the trip intact.
     */
    long getStateSize() throws RemoteException;

    String getVlmInfo() throws RemoteException;

    boolean isModelLoaded() throws RemoteException;

    boolean isToolCallingSupported() throws RemoteException;

    boolean isVlmLoaded() throws RemoteException;

    /**
     * The path crosses as plain text, so it is resolved by whichever process runs the
     * implementation. loadModelFromFd passes an already open descriptor instead of a path.
     */
    void loadModel(String modelPath, String configJson, IModelLoadCallback callback) throws RemoteException;

    void loadModelFromFd(ParcelFileDescriptor pfd, String configJson, IModelLoadCallback callback) throws RemoteException;

    void unloadModel() throws RemoteException;

    /**
     * threads is passed through unchanged as an int. The boolean result is returned as an int
     * marker, like the other boolean calls.
     */
    boolean loadVlmProjector(String path, int threads) throws RemoteException;

    boolean loadVlmProjectorFromFd(ParcelFileDescriptor pfd, int threads) throws RemoteException;

    boolean stateLoadFromFile(String path) throws RemoteException;

    boolean stateSaveToFile(String path) throws RemoteException;

    void releaseVlmProjector() throws RemoteException;

    void setChatTemplate(String template) throws RemoteException;

    void setPromptCacheDir(String path) throws RemoteException;

    void setSampling(String samplingJson) throws RemoteException;

    void setSystemPrompt(String prompt) throws RemoteException;

    void setThinkingEnabled(boolean enabled) throws RemoteException;

    void setThreadMode(int mode) throws RemoteException;

    void setToolsJson(String toolsJson) throws RemoteException;

    void stopGeneration() throws RemoteException;

    boolean supportsThinking() throws RemoteException;

    boolean loadTtsModel(String configJson) throws RemoteException;

    void unloadTtsModel() throws RemoteException;

    boolean isTtsLoaded() throws RemoteException;

    /**
     * Returns audio as a float array that crosses in the reply parcel. Default returns null here,
     * so callers see null when no real service stands behind the interface.
     */
    float[] synthesize(String text, int sid, float speed) throws RemoteException;

    int getTtsSampleRate() throws RemoteException;

    boolean loadSttModel(String configJson) throws RemoteException;

    void unloadSttModel() throws RemoteException;

    boolean isSttLoaded() throws RemoteException;

    boolean warmUp() throws RemoteException;

    /**
     * Service-side base class. A concrete service extends Stub and implements the interface
     * methods, and binder delivers each incoming call to onTransact, which unpacks the arguments
     * and invokes those methods on this object.
     */
    public static abstract class Stub extends Binder implements IInferenceService {
        /**
         * These numbers are the wire contract. The matching Proxy method passes each one to
         * transact, and onTransact's case label names it. Renumbering or reusing a
         * code makes an older client call a different method, with its arguments read in the wrong
         * shapes. A new method needs a new unused number; the current ones run 1 to 40.
         */
        static final int TRANSACTION_clearTools = 15;
        static final int TRANSACTION_enableToolCalling = 14;
        static final int TRANSACTION_generate = 6;
        static final int TRANSACTION_generateMultiTurn = 7;
        static final int TRANSACTION_generateVlm = 31;
        static final int TRANSACTION_getContextInfo = 17;
        static final int TRANSACTION_getContextUsage = 16;
        static final int TRANSACTION_getModelInfo = 5;
        static final int TRANSACTION_getStateSize = 23;
        static final int TRANSACTION_getTtsSampleRate = 36;
        static final int TRANSACTION_getVlmInfo = 30;
        static final int TRANSACTION_isModelLoaded = 4;
        static final int TRANSACTION_isSttLoaded = 39;
        static final int TRANSACTION_isToolCallingSupported = 12;
        static final int TRANSACTION_isTtsLoaded = 34;
        static final int TRANSACTION_isVlmLoaded = 29;
        static final int TRANSACTION_loadModel = 1;
        static final int TRANSACTION_loadModelFromFd = 2;
        static final int TRANSACTION_loadSttModel = 37;
        static final int TRANSACTION_loadTtsModel = 32;
        static final int TRANSACTION_loadVlmProjector = 26;
        static final int TRANSACTION_loadVlmProjectorFromFd = 27;
        static final int TRANSACTION_recognize = 40;
        static final int TRANSACTION_releaseVlmProjector = 28;
        static final int TRANSACTION_setChatTemplate = 11;
        static final int TRANSACTION_setPromptCacheDir = 20;
        static final int TRANSACTION_setSampling = 9;
        static final int TRANSACTION_setSystemPrompt = 10;
        static final int TRANSACTION_setThinkingEnabled = 19;
        static final int TRANSACTION_setThreadMode = 22;
        static final int TRANSACTION_setToolsJson = 13;
        static final int TRANSACTION_stateLoadFromFile = 25;
        static final int TRANSACTION_stateSaveToFile = 24;
        static final int TRANSACTION_stopGeneration = 8;
        static final int TRANSACTION_supportsThinking = 18;
        static final int TRANSACTION_synthesize = 35;
        static final int TRANSACTION_unloadModel = 3;
        static final int TRANSACTION_unloadSttModel = 38;
        static final int TRANSACTION_unloadTtsModel = 33;
        static final int TRANSACTION_warmUp = 21;

        /**
         * Registering this object under DESCRIPTOR is what makes queryLocalInterface return it
         * within the same process. Without that registration, asInterface would wrap even a local
         * service in a Proxy and marshal every call.
         */
        public Stub() {
            attachInterface(this, IInferenceService.DESCRIPTOR);
        }

        /**
         * Picks the cheapest way to reach the service. A null binder gives null, a local Stub is
         * returned as is so its calls are plain method calls, and any other binder is wrapped in a
         * new Proxy.
         */
        public static IInferenceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the object attached under this descriptor only when the binder belongs to
            // the same process. For a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(IInferenceService.DESCRIPTOR);
            // The instanceof test covers a binder that registered this descriptor on an object of
            // another type; that case also falls back to a Proxy rather than failing the cast.
            if (iin == null || !(iin instanceof IInferenceService)) {
                return new Proxy(obj);
            }
            return (IInferenceService) iin;
        }

        /**
         * The Stub is itself the Binder, so the object passed to clients for remote calls is this
         * instance.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read arguments in exactly the order and types the matching Proxy method
         * wrote them, then write writeNoException before any result, because Proxy calls
         * readException first. Returning true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application codes carry the interface token written by Proxy. System codes such
            // as INTERFACE_TRANSACTION arrive without one, so checking them would reject
            // legitimate queries. A request with a wrong token makes enforceInterface throw before
            // any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(IInferenceService.DESCRIPTOR);
            }
            switch (code) {
                // Answers the framework's descriptor query by echoing DESCRIPTOR. Nothing is read
                // from data for this code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IInferenceService.DESCRIPTOR);
                    return true;
                // Every application code is handled in this inner switch. Codes it does not know
                // fall through to Binder's own handling at the end.
                default:
                    switch (code) {
                        // Reads the path, the config string and then the callback binder, matching
                        // Proxy.loadModel's three writes one for one.
                        case TRANSACTION_loadModel:
                            String _arg0 = data.readString();
                            String _arg1 = data.readString();
                            // The callback arrives as a raw binder, and asInterface turns it into
                            // an object this side can call, which for a remote caller means a
                            // proxy back into the caller's process.
                            IModelLoadCallback _arg2 = IModelLoadCallback.Stub.asInterface(data.readStrongBinder());
                            loadModel(_arg0, _arg1, _arg2);
                            // A void method replies with only this header. Proxy.loadModel reads
                            // it via readException and expects nothing after it.
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_loadModelFromFd:
                            // Consumes the null marker and, if present, the descriptor, so the
                            // config string and callback read next start at the right position.
                            ParcelFileDescriptor _arg03 = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                            // Java evaluates arguments left to right, so readString runs before
                            // readStrongBinder and the reads still follow the write order of
                            // Proxy.loadModelFromFd. Splitting the reads into locals must keep
                            // that order.
                            loadModelFromFd(_arg03, data.readString(), IModelLoadCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_unloadModel:
                            unloadModel();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_isModelLoaded:
                            // The boolean is sent as 1 or 0 after the no-exception header, and
                            // Proxy.isModelLoaded turns it back with != 0.
                            boolean _result2 = isModelLoaded();
                            reply.writeNoException();
                            reply.writeInt(_result2 ? 1 : 0);
                            return true;
                        case TRANSACTION_getModelInfo:
                            String _result3 = getModelInfo();
                            reply.writeNoException();
                            reply.writeString(_result3);
                            return true;
                        // Layout is the prompt string, the maxTokens int, then the callback
                        // binder. The inline reads rely on left-to-right argument evaluation to
                        // keep that order.
                        case TRANSACTION_generate:
                            String _arg04 = data.readString();
                            generate(_arg04, data.readInt(), IGenerationCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_generateMultiTurn:
                            String _arg05 = data.readString();
                            generateMultiTurn(_arg05, data.readInt(), IGenerationCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        // No arguments are read, and the reply is only the no-exception header.
                        // Because of that, Proxy.stopGeneration returns once the implementation's
                        // method returns.
                        case TRANSACTION_stopGeneration:
                            stopGeneration();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_setSampling:
                            String _arg06 = data.readString();
                            setSampling(_arg06);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_setSystemPrompt:
                            String _arg07 = data.readString();
                            setSystemPrompt(_arg07);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_setChatTemplate:
                            String _arg08 = data.readString();
                            setChatTemplate(_arg08);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_isToolCallingSupported:
                            boolean _result4 = isToolCallingSupported();
                            reply.writeNoException();
                            reply.writeInt(_result4 ? 1 : 0);
                            return true;
                        case TRANSACTION_setToolsJson:
                            String _arg09 = data.readString();
                            setToolsJson(_arg09);
                            reply.writeNoException();
                            return true;
                        // Three reads in Proxy's order: the tools string, the grammarMode int,
                        // then an int that becomes a boolean. Reading the two ints in swapped
                        // order would silently mix up mode and flag, since both are ints on the
                        // wire.
                        case TRANSACTION_enableToolCalling:
                            String _arg010 = data.readString();
                            int _arg12 = data.readInt();
                            boolean _arg02 = data.readInt() != 0;
                            enableToolCalling(_arg010, _arg12, _arg02);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_clearTools:
                            clearTools();
                            reply.writeNoException();
                            return true;
                        // The float is written raw with writeFloat, and Proxy.getContextUsage
                        // reads it back with readFloat.
                        case TRANSACTION_getContextUsage:
                            float _result5 = getContextUsage();
                            reply.writeNoException();
                            reply.writeFloat(_result5);
                            return true;
                        // The prompt is the only argument, and the string result follows the
                        // no-exception header.
                        case TRANSACTION_getContextInfo:
                            String _result6 = getContextInfo(data.readString());
                            reply.writeNoException();
                            reply.writeString(_result6);
                            return true;
                        case TRANSACTION_supportsThinking:
                            boolean _result7 = supportsThinking();
                            reply.writeNoException();
                            reply.writeInt(_result7 ? 1 : 0);
                            return true;
                        case TRANSACTION_setThinkingEnabled:
                            // Only a nonzero int turns thinking on; otherwise setThinkingEnabled
                            // receives false.
                            setThinkingEnabled(data.readInt() != 0);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_setPromptCacheDir:
                            String _arg011 = data.readString();
                            setPromptCacheDir(_arg011);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_warmUp:
                            boolean _result8 = warmUp();
                            reply.writeNoException();
                            reply.writeInt(_result8 ? 1 : 0);
                            return true;
                        // The mode int is passed straight through; no check of its value happens
                        // here.
                        case TRANSACTION_setThreadMode:
                            int _arg013 = data.readInt();
                            setThreadMode(_arg013);
                            reply.writeNoException();
                            return true;
                        // Written with writeLong to match Proxy.getStateSize's readLong; mixing
                        // this with an int read would shift every later field.
                        case TRANSACTION_getStateSize:
                            long _result9 = getStateSize();
                            reply.writeNoException();
                            reply.writeLong(_result9);
                            return true;
                        // The path is read, the save runs, and its boolean outcome goes back as 1
                        // or 0.
                        case TRANSACTION_stateSaveToFile:
                            String _arg014 = data.readString();
                            boolean stateSaveToFile = stateSaveToFile(_arg014);
                            reply.writeNoException();
                            reply.writeInt(stateSaveToFile ? 1 : 0);
                            return true;
                        // Same layout as stateSaveToFile: a path string in, a 1 or 0 result out.
                        case TRANSACTION_stateLoadFromFile:
                            String _arg015 = data.readString();
                            boolean stateLoadFromFile = stateLoadFromFile(_arg015);
                            reply.writeNoException();
                            reply.writeInt(stateLoadFromFile ? 1 : 0);
                            return true;
                        // Reads the path and then the thread count. The inline readInt runs after
                        // readString because the path is already held in a local.
                        case TRANSACTION_loadVlmProjector:
                            String _arg016 = data.readString();
                            boolean loadVlmProjector = loadVlmProjector(_arg016, data.readInt());
                            reply.writeNoException();
                            reply.writeInt(loadVlmProjector ? 1 : 0);
                            return true;
                        case TRANSACTION_loadVlmProjectorFromFd:
                            // Same null-marker format as loadModelFromFd. A missing descriptor arrives
                            // as null, and the int that follows is the thread count.
                            ParcelFileDescriptor _arg017 = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                            boolean loadVlmProjectorFromFd = loadVlmProjectorFromFd(_arg017, data.readInt());
                            reply.writeNoException();
                            reply.writeInt(loadVlmProjectorFromFd ? 1 : 0);
                            return true;
                        case TRANSACTION_releaseVlmProjector:
                            releaseVlmProjector();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_isVlmLoaded:
                            boolean _result10 = isVlmLoaded();
                            reply.writeNoException();
                            reply.writeInt(_result10 ? 1 : 0);
                            return true;
                        // Returns the string as the implementation produced it, following the
                        // no-exception header.
                        case TRANSACTION_getVlmInfo:
                            String _result11 = getVlmInfo();
                            reply.writeNoException();
                            reply.writeString(_result11);
                            return true;
                        // Same wire layout as generate and generateMultiTurn: a string, an int
                        // limit, then a callback binder.
                        case TRANSACTION_generateVlm:
                            String _arg018 = data.readString();
                            generateVlm(_arg018, data.readInt(), IGenerationCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        // The single config string is read inline, and the boolean outcome is
                        // written as 1 or 0.
                        case TRANSACTION_loadTtsModel:
                            boolean loadTtsModel = loadTtsModel(data.readString());
                            reply.writeNoException();
                            reply.writeInt(loadTtsModel ? 1 : 0);
                            return true;
                        case TRANSACTION_unloadTtsModel:
                            unloadTtsModel();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_isTtsLoaded:
                            boolean _result12 = isTtsLoaded();
                            reply.writeNoException();
                            reply.writeInt(_result12 ? 1 : 0);
                            return true;
                        // The three inline reads run left to right as text, sid and speed,
                        // matching Proxy.synthesize's writeString, writeInt and writeFloat.
                        // Reordering the writes on one side would misread the string.
                        case TRANSACTION_synthesize:
                            float[] _result13 = synthesize(data.readString(), data.readInt(), data.readFloat());
                            reply.writeNoException();
                            // writeFloatArray sends a length followed by the elements, and for a
                            // null array it writes -1, which createFloatArray on the client turns
                            // back into null.
                            reply.writeFloatArray(_result13);
                            return true;
                        case TRANSACTION_getTtsSampleRate:
                            int _result14 = getTtsSampleRate();
                            reply.writeNoException();
                            reply.writeInt(_result14);
                            return true;
                        case TRANSACTION_loadSttModel:
                            boolean loadSttModel = loadSttModel(data.readString());
                            reply.writeNoException();
                            reply.writeInt(loadSttModel ? 1 : 0);
                            return true;
                        case TRANSACTION_unloadSttModel:
                            unloadSttModel();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_isSttLoaded:
                            boolean _result15 = isSttLoaded();
                            reply.writeNoException();
                            reply.writeInt(_result15 ? 1 : 0);
                            return true;
                        case TRANSACTION_recognize:
                            // createFloatArray consumes the length and all elements, so the
                            // following readInt lands on the sample rate that Proxy wrote after
                            // the array.
                            float[] _arg019 = data.createFloatArray();
                            String _result16 = recognize(_arg019, data.readInt());
                            reply.writeNoException();
                            reply.writeString(_result16);
                            return true;
                        // Unknown codes go to Binder, which answers the framework's own codes and
                        // returns false for the rest.
                        default:
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        private static class Proxy implements IInferenceService {
            /**
             * The remote service's binder. Every call goes through it, and it is never replaced
             * after construction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder rather than this Proxy, so passing the result on refers to
             * the service itself.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answered locally from the constant, without a transaction.
             */
            public String getInterfaceDescriptor() {
                return IInferenceService.DESCRIPTOR;
            }

            /**
             * Pattern shared by every Proxy method: take two parcels from the pool, write the
             * token and then the arguments, call transact, and let readException rethrow any
             * exception the service reported before reading a result. Both parcels are recycled
             * whatever happens.
             */
            public void loadModel(String modelPath, String configJson, IModelLoadCallback callback) throws RemoteException {
                // Parcels come from a shared pool. Each one obtained here must go back by recycle
                // exactly once, which the finally block ensures.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must come first. The service's enforceInterface reads this token before any
                    // argument and rejects the call if it differs from DESCRIPTOR.
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(modelPath);
                    _data.writeString(configJson);
                    // Sends the callback as a binder, so the service can call its methods across
                    // processes after this call.
                    _data.writeStrongInterface(callback);
                    // Flag 0 makes the call synchronous: this thread blocks until the service's
                    // onTransact returns and the reply is filled in.
                    this.mRemote.transact(TRANSACTION_loadModel, _data, _reply, 0);
                    // Reads the header written by writeNoException. If the service wrote an
                    // exception instead, it is thrown here, so the caller sees the failure rather
                    // than an empty reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws, and neither may be used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void loadModelFromFd(ParcelFileDescriptor pfd, String configJson, IModelLoadCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // Writes the null marker and then the descriptor. With flags 0, writing does
                    // not close the caller's descriptor, so the caller keeps owning it.
                    _Parcel.writeTypedObject(_data, pfd, 0);
                    _data.writeString(configJson);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_loadModelFromFd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unloadModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // Only the token is sent. Any exception the service reports still surfaces
                    // through readException.
                    this.mRemote.transact(TRANSACTION_unloadModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isModelLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isModelLoaded, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 1 or 0 written after the no-exception header. Any nonzero value
                    // counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getModelInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getModelInfo, _data, _reply, 0);
                    _reply.readException();
                    // The string follows the header, and a null written by the service comes back
                    // as null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void generate(String prompt, int maxTokens, IGenerationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(prompt);
                    _data.writeInt(maxTokens);
                    _data.writeStrongInterface(callback);
                    // Returns once the service's generate method returns. Any output sent later
                    // arrives through the callback, not through this reply.
                    this.mRemote.transact(TRANSACTION_generate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void generateMultiTurn(String messagesJson, int maxTokens, IGenerationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(messagesJson);
                    _data.writeInt(maxTokens);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_generateMultiTurn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stopGeneration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // Sent as its own transaction with only the token. The caller blocks until the
                    // service's stopGeneration returns.
                    this.mRemote.transact(TRANSACTION_stopGeneration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setSampling(String samplingJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // The sampling settings cross as a single string. This layer does not parse or
                    // check it.
                    _data.writeString(samplingJson);
                    this.mRemote.transact(TRANSACTION_setSampling, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setSystemPrompt(String prompt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(prompt);
                    this.mRemote.transact(TRANSACTION_setSystemPrompt, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setChatTemplate(String template) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(template);
                    this.mRemote.transact(TRANSACTION_setChatTemplate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isToolCallingSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isToolCallingSupported, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setToolsJson(String toolsJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(toolsJson);
                    this.mRemote.transact(TRANSACTION_setToolsJson, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void enableToolCalling(String toolsJson, int grammarMode, boolean useTypedGrammar) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(toolsJson);
                    _data.writeInt(grammarMode);
                    // The boolean is sent as 1 or 0, after the grammarMode int, to match the
                    // service's read order.
                    _data.writeInt(useTypedGrammar ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_enableToolCalling, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void clearTools() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_clearTools, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public float getContextUsage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getContextUsage, _data, _reply, 0);
                    _reply.readException();
                    // Reads the raw float that onTransact wrote with writeFloat.
                    return _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getContextInfo(String prompt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // The prompt is the only argument. The reply holds one string after the
                    // header.
                    _data.writeString(prompt);
                    this.mRemote.transact(TRANSACTION_getContextInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean supportsThinking() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_supportsThinking, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setThinkingEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // Encodes true as 1 and false as 0, and the service decodes any nonzero value
                    // as true.
                    _data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setThinkingEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setPromptCacheDir(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_setPromptCacheDir, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean warmUp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_warmUp, _data, _reply, 0);
                    _reply.readException();
                    // The warm-up outcome comes back as 1 or 0 and is turned into a boolean.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setThreadMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_setThreadMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public long getStateSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getStateSize, _data, _reply, 0);
                    _reply.readException();
                    // A long read, matching the service's writeLong. Reading it as an int would
                    // return only part of the value.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean stateSaveToFile(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_stateSaveToFile, _data, _reply, 0);
                    _reply.readException();
                    // Returns the service's save outcome. False is a normal reply, not an
                    // exception.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean stateLoadFromFile(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_stateLoadFromFile, _data, _reply, 0);
                    _reply.readException();
                    // Returns the service's load outcome. Only a reported exception or a transport
                    // failure throws here.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean loadVlmProjector(String path, int threads) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(threads);
                    this.mRemote.transact(TRANSACTION_loadVlmProjector, _data, _reply, 0);
                    _reply.readException();
                    // The projector load result comes back as 1 or 0 after the header.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean loadVlmProjectorFromFd(ParcelFileDescriptor pfd, int threads) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, pfd, 0);
                    // The thread count follows the descriptor and its null marker, which is the
                    // order onTransact reads them in.
                    _data.writeInt(threads);
                    this.mRemote.transact(TRANSACTION_loadVlmProjectorFromFd, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void releaseVlmProjector() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_releaseVlmProjector, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isVlmLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isVlmLoaded, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getVlmInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getVlmInfo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the string after the header, and a null from the service stays null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void generateVlm(String messagesJson, int maxTokens, IGenerationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(messagesJson);
                    _data.writeInt(maxTokens);
                    // The callback goes last, after messagesJson and maxTokens, mirroring generate
                    // and generateMultiTurn.
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_generateVlm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean loadTtsModel(String configJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(configJson);
                    this.mRemote.transact(TRANSACTION_loadTtsModel, _data, _reply, 0);
                    _reply.readException();
                    // The TTS load outcome is decoded from the int that follows the header.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unloadTtsModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_unloadTtsModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isTtsLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isTtsLoaded, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public float[] synthesize(String text, int sid, float speed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeInt(sid);
                    // speed is written as a float after the int sid. onTransact reads text, sid
                    // and speed in the same order.
                    _data.writeFloat(speed);
                    this.mRemote.transact(TRANSACTION_synthesize, _data, _reply, 0);
                    _reply.readException();
                    // Reads the length and then the elements. A -1 length, written for a null
                    // array, gives null.
                    return _reply.createFloatArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getTtsSampleRate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getTtsSampleRate, _data, _reply, 0);
                    _reply.readException();
                    // Returns the int exactly as the service wrote it, with no check of its value.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean loadSttModel(String configJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    _data.writeString(configJson);
                    this.mRemote.transact(TRANSACTION_loadSttModel, _data, _reply, 0);
                    _reply.readException();
                    // The STT load outcome is decoded from the int that follows the header.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unloadSttModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_unloadSttModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isSttLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isSttLoaded, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String recognize(float[] samples, int sampleRate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IInferenceService.DESCRIPTOR);
                    // Each float takes 4 bytes plus one 4-byte length, so 160000 samples make
                    // 640004 bytes for this array alone. Binder caps the size of a transaction,
                    // and a parcel over that cap makes transact throw instead of delivering the
                    // call.
                    _data.writeFloatArray(samples);
                    _data.writeInt(sampleRate);
                    this.mRemote.transact(TRANSACTION_recognize, _data, _reply, 0);
                    _reply.readException();
                    // The recognized text comes back as one string after the header.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implementation with no behavior. Void methods return at once, and queries return false, 0,
     * 0.0f or null, so code holding it gets empty answers instead of exceptions.
     */
    public static class Default implements IInferenceService {
        /**
         * There is no binder behind this object, so null is returned.
         */
        public IBinder asBinder() {
            return null;
        }

        public void loadModel(String modelPath, String configJson, IModelLoadCallback callback) throws RemoteException {
        }

        public void loadModelFromFd(ParcelFileDescriptor pfd, String configJson, IModelLoadCallback callback) throws RemoteException {
        }

        public void unloadModel() throws RemoteException {
        }

        /**
         * Always reports that no model is loaded.
         */
        public boolean isModelLoaded() throws RemoteException {
            return false;
        }

        public String getModelInfo() throws RemoteException {
            return null;
        }

        public void generate(String prompt, int maxTokens, IGenerationCallback callback) throws RemoteException {
        }

        public void generateMultiTurn(String messagesJson, int maxTokens, IGenerationCallback callback) throws RemoteException {
        }

        public void stopGeneration() throws RemoteException {
        }

        public void setSampling(String samplingJson) throws RemoteException {
        }

        public void setSystemPrompt(String prompt) throws RemoteException {
        }

        public void setChatTemplate(String template) throws RemoteException {
        }

        public boolean isToolCallingSupported() throws RemoteException {
            return false;
        }

        public void setToolsJson(String toolsJson) throws RemoteException {
        }

        public void enableToolCalling(String toolsJson, int grammarMode, boolean useTypedGrammar) throws RemoteException {
        }

        public void clearTools() throws RemoteException {
        }

        /**
         * Returns 0.0f, the same value a real service would send for an empty context.
         */
        public float getContextUsage() throws RemoteException {
            return 0.0f;
        }

        public String getContextInfo(String prompt) throws RemoteException {
            return null;
        }

        public boolean supportsThinking() throws RemoteException {
            return false;
        }

        public void setThinkingEnabled(boolean enabled) throws RemoteException {
        }

        public void setPromptCacheDir(String path) throws RemoteException {
        }

        public boolean warmUp() throws RemoteException {
            return false;
        }

        public void setThreadMode(int mode) throws RemoteException {
        }

        /**
         * Reports a state size of 0.
         */
        public long getStateSize() throws RemoteException {
            return 0;
        }

        /**
         * Reports failure, and no file is written.
         */
        public boolean stateSaveToFile(String path) throws RemoteException {
            return false;
        }

        public boolean stateLoadFromFile(String path) throws RemoteException {
            return false;
        }

        public boolean loadVlmProjector(String path, int threads) throws RemoteException {
            return false;
        }

        public boolean loadVlmProjectorFromFd(ParcelFileDescriptor pfd, int threads) throws RemoteException {
            return false;
        }

        public void releaseVlmProjector() throws RemoteException {
        }

        public boolean isVlmLoaded() throws RemoteException {
            return false;
        }

        public String getVlmInfo() throws RemoteException {
            return null;
        }

        public void generateVlm(String messagesJson, int maxTokens, IGenerationCallback callback) throws RemoteException {
        }

        public boolean loadTtsModel(String configJson) throws RemoteException {
            return false;
        }

        public void unloadTtsModel() throws RemoteException {
        }

        public boolean isTtsLoaded() throws RemoteException {
            return false;
        }

        /**
         * Returns null rather than an empty array, so callers must check for null before reading
         * samples.
         */
        public float[] synthesize(String text, int sid, float speed) throws RemoteException {
            return null;
        }

        /**
         * A rate of 0 is returned, which callers should not use to size or play audio.
         */
        public int getTtsSampleRate() throws RemoteException {
            return 0;
        }

        public boolean loadSttModel(String configJson) throws RemoteException {
            return false;
        }

        public void unloadSttModel() throws RemoteException {
        }

        public boolean isSttLoaded() throws RemoteException {
            return false;
        }

        /**
         * Returns null instead of text, whatever samples are passed.
         */
        public String recognize(float[] samples, int sampleRate) throws RemoteException {
            return null;
        }
    }
}
