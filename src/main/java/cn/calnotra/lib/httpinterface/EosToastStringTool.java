/*
 * Turns a numeric server error code into a user-facing message taken from the app's string
 * resources. Codes 1 to 5 share one generic message with the code appended, and each other listed
 * code has its own resource. Any code not listed yields an empty string.
 */
package cn.calnotra.lib.httpinterface;

import android.content.Context;

import cn.fxtone.activity.R;

/**
 * @ClassName: EosToastStringTool 
 * @Description: EOS错误代码处理
 *
 */
public class EosToastStringTool {
	
	/**
	 * A single switch maps the code to a string. Every branch reads from context.getResources(),
	 * so the context must be non-null for any matched code. An unmatched code never touches the
	 * context.
	 */
	public static String getToastString(Context context,int errCode){
		// This empty string is the result for any code with no case, for example 0, 105 or 400.
		String str = "";
		switch (errCode) {
		// Cases 1 to 5 all build the same text: the eos_12345 resource, then ",错误原因", then the
		// number. For code 3 the result is that resource text followed by ",错误原因3". These are the
		// only branches where the numeric code shows in the output.
		case 1: str=context.getResources().getString(R.string.eos_12345)+",错误原因"+errCode;break;
		case 2: str=context.getResources().getString(R.string.eos_12345)+",错误原因"+errCode;break;
		case 3: str=context.getResources().getString(R.string.eos_12345)+",错误原因"+errCode;break;
		case 4: str=context.getResources().getString(R.string.eos_12345)+",错误原因"+errCode;break;
		case 5: str=context.getResources().getString(R.string.eos_12345)+",错误原因"+errCode;break;
		// From here on, each case reads the resource whose name is eos_ followed by the same
		// number, so adding a code needs both a new case and a matching string resource.
		case 101:str=context.getResources().getString(R.string.eos_101);break;
		case 102:str=context.getResources().getString(R.string.eos_102);break;
		case 103:str=context.getResources().getString(R.string.eos_103);break;
		case 104:str=context.getResources().getString(R.string.eos_104);break;
		// Code 105 has no case, so it returns the empty string even though 104 and 106 are mapped.
		case 106:str=context.getResources().getString(R.string.eos_106);break;
		case 107:str=context.getResources().getString(R.string.eos_107);break;
		case 108:str=context.getResources().getString(R.string.eos_108);break;
		case 109:str=context.getResources().getString(R.string.eos_109);break;
		case 110:str=context.getResources().getString(R.string.eos_110);break;
		case 111:str=context.getResources().getString(R.string.eos_111);break;
		case 112:str=context.getResources().getString(R.string.eos_112);break;
		case 113:str=context.getResources().getString(R.string.eos_113);break;
		case 114:str=context.getResources().getString(R.string.eos_114);break;
		case 115:str=context.getResources().getString(R.string.eos_115);break;
		case 116:str=context.getResources().getString(R.string.eos_116);break;
		case 117:str=context.getResources().getString(R.string.eos_117);break;
		case 118:str=context.getResources().getString(R.string.eos_118);break;
		case 119:str=context.getResources().getString(R.string.eos_119);break;
		case 120:str=context.getResources().getString(R.string.eos_120);break;
		case 121:str=context.getResources().getString(R.string.eos_121);break;
		case 122:str=context.getResources().getString(R.string.eos_122);break;
		case 123:str=context.getResources().getString(R.string.eos_123);break;
		// The 200 range runs from 201 to 213 without gaps, and then jumps to 299.
		case 201:str=context.getResources().getString(R.string.eos_201);break;
		case 202:str=context.getResources().getString(R.string.eos_202);break;
		case 203:str=context.getResources().getString(R.string.eos_203);break;
		case 204:str=context.getResources().getString(R.string.eos_204);break;
		case 205:str=context.getResources().getString(R.string.eos_205);break;
		case 206:str=context.getResources().getString(R.string.eos_206);break;
		case 207:str=context.getResources().getString(R.string.eos_207);break;
		case 208:str=context.getResources().getString(R.string.eos_208);break;
		case 209:str=context.getResources().getString(R.string.eos_209);break;
		case 210:str=context.getResources().getString(R.string.eos_210);break;
		case 211:str=context.getResources().getString(R.string.eos_211);break;
		case 212:str=context.getResources().getString(R.string.eos_212);break;
		case 213:str=context.getResources().getString(R.string.eos_213);break;
		case 299:str=context.getResources().getString(R.string.eos_299);break;
		// The 300 range is sparse: 302–307, 311–324, 331, 334, 341, 345–347 and 350–351 are
		// mapped, and codes in between, such as 310 or 340, fall through to the empty string.
		case 302:str=context.getResources().getString(R.string.eos_302);break;
		case 303:str=context.getResources().getString(R.string.eos_303);break;
		case 304:str=context.getResources().getString(R.string.eos_304);break;
		case 305:str=context.getResources().getString(R.string.eos_305);break;
		case 306:str=context.getResources().getString(R.string.eos_306);break;
		case 307:str=context.getResources().getString(R.string.eos_307);break;
		case 311:str=context.getResources().getString(R.string.eos_311);break;
		case 312:str=context.getResources().getString(R.string.eos_312);break;
		case 313:str=context.getResources().getString(R.string.eos_313);break;
		case 314:str=context.getResources().getString(R.string.eos_314);break;
		case 315:str=context.getResources().getString(R.string.eos_315);break;
		case 316:str=context.getResources().getString(R.string.eos_316);break;
		case 317:str=context.getResources().getString(R.string.eos_317);break;
		case 318:str=context.getResources().getString(R.string.eos_318);break;
		case 319:str=context.getResources().getString(R.string.eos_319);break;
		case 320:str=context.getResources().getString(R.string.eos_320);break;
		case 321:str=context.getResources().getString(R.string.eos_321);break;
		case 322:str=context.getResources().getString(R.string.eos_322);break;
		case 323:str=context.getResources().getString(R.string.eos_323);break;
		case 324:str=context.getResources().getString(R.string.eos_324);break;
		case 331:str=context.getResources().getString(R.string.eos_331);break;
		case 334:str=context.getResources().getString(R.string.eos_334);break;
		case 341:str=context.getResources().getString(R.string.eos_341);break;
		case 345:str=context.getResources().getString(R.string.eos_345);break;
		case 346:str=context.getResources().getString(R.string.eos_346);break;
		case 347:str=context.getResources().getString(R.string.eos_347);break;
		case 350:str=context.getResources().getString(R.string.eos_350);break;
		case 351:str=context.getResources().getString(R.string.eos_351);break;
		// 999 is the last mapped code; anything above it is unmatched.
		case 999:str=context.getResources().getString(R.string.eos_999);break;
		}
		// Callers get "" rather than null for unknown codes, so a caller that needs to know if a
		// message was found has to check for emptiness.
		return str;
	}
}
